/*
 * Intercepts broadcast messages, and any other message goes straight to the base handler's handle.
 * For a broadcast message it posts the send model to replyBroadcastChatAsync for the message's
 * chat id, adding the department when one is set. It then emits a ChatCreated event built from the
 * chat in the response.
 */
package com.synevik.library.repository.remote.messages.chains

import com.synevik.library.repository.models.mappers.messages.MessageOutModelToSendModelMapper
import com.synevik.library.repository.remote.api.MessageSenderApi
import com.synevik.library.repository.remote.messages.MessagesSender
import com.synevik.library.repository.remote.messages.model.MessageOutModel
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.flow.MutableSharedFlow

class ReplyBroadcastChatHandler(
    private val api: MessageSenderApi,
    private val events: MutableSharedFlow<MessagesSender.SendEvent>,
    private val logger: HcLogger
) : BaseMessageHandler() {

    override suspend fun handle(messageOutModel: MessageOutModel): Boolean {
        return when {
            !messageOutModel.isBroadcast -> {
                super.handle(messageOutModel)
            }
            else -> {
                logger.debug("BaseMessageHandler", "reply broadcast chat")

                val msgSendModel = MessageOutModelToSendModelMapper()
                    .map(messageOutModel)

                // The message key is always present. The department is added below only when
                // non-null, so a null department is left out of the map rather than sent as null.
                val params = hashMapOf<String, Any?>(
                    "message" to msgSendModel
                )
                messageOutModel.department?.also {
                    params.put("department", it)
                }

                // Any exception from this call propagates, and then no event is emitted.
                val response = api.replyBroadcastChatAsync(messageOutModel.chatId, params)

                // The event uses the id of the chat in the response, not the outgoing model's chat
                // id.
                val event = MessagesSender.SendEvent.ChatCreated(response.chat.id, response.chat)
                events.emit(event)

                // Broadcast messages are not passed on to the base handler's handle.
                true
            }
        }
    }
}

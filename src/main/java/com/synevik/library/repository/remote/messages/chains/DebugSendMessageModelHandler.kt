/*
 * Maps an outgoing message to its send model only to log that model as JSON, then maps the
 * outgoing message to a message item and emits a MessagesSent event on the shared flow. No API
 * call is made. It returns true and does not call the base handler's handle.
 */
package com.synevik.library.repository.remote.messages.chains

import com.google.gson.Gson
import com.synevik.library.repository.models.mappers.messages.MessageOutModelToMessageItemMapper
import com.synevik.library.repository.models.mappers.messages.MessageOutModelToSendModelMapper
import com.synevik.library.repository.remote.messages.MessagesSender
import com.synevik.library.repository.remote.messages.model.MessageOutModel
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.flow.MutableSharedFlow

class DebugSendMessageModelHandler(
    private val events: MutableSharedFlow<MessagesSender.SendEvent>,
    private val messageMapper: MessageOutModelToMessageItemMapper,
    private val logger: HcLogger
) : BaseMessageHandler() {

    override suspend fun handle(messageOutModel: MessageOutModel): Boolean {
        logger.debug("BaseMessageHandler", "send message")
        val msgSendModel = MessageOutModelToSendModelMapper()
            .map(messageOutModel)
        // Gson serialises the send model, so the log shows the exact fields the real send path
        // would post.
        logger.debug("BaseMessageHandler", Gson().toJson(msgSendModel))

        val message = messageMapper.map(messageOutModel)
        // The event carries the outgoing model's chat id so collectors can match it to a chat;
        // emit may suspend while subscribers have no buffer room.
        events.emit(MessagesSender.SendEvent.MessagesSent(messageOutModel.chatId, message))

        return true
    }
}

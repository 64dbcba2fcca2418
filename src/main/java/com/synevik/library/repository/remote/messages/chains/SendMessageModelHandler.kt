/*
 * Posts the outgoing message's send model to sendMessageAsync for its chat id. It maps the message
 * returned in the response to an item and emits MessagesSent for that chat. It then returns the
 * base handler's handle result.
 */
package com.synevik.library.repository.remote.messages.chains

import com.synevik.library.repository.models.mappers.messages.MessageOutModelToSendModelMapper
import com.synevik.library.repository.models.mappers.messages.NMessageToMessageItemMapper
import com.synevik.library.repository.remote.api.MessageSenderApi
import com.synevik.library.repository.remote.messages.MessagesSender
import com.synevik.library.repository.remote.messages.model.MessageOutModel
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.flow.MutableSharedFlow

class SendMessageModelHandler(
    private val api: MessageSenderApi,
    private val events: MutableSharedFlow<MessagesSender.SendEvent>,
    private val messageMapper: NMessageToMessageItemMapper,
    private val logger: HcLogger
) : BaseMessageHandler() {

    override suspend fun handle(messageOutModel: MessageOutModel): Boolean {
        logger.debug("BaseMessageHandler", "send message")

        val chatId = messageOutModel.chatId
        val msgSendModel = MessageOutModelToSendModelMapper()
            .map(messageOutModel)

        val response = api.sendMessageAsync(chatId, msgSendModel)

        // If the response carries no message, the handler returns true at once: no event is
        // emitted and the base handler's handle is skipped.
        val remoteMessage = response.message
            ?: return true
        val message = messageMapper.map(remoteMessage)

        events.emit(MessagesSender.SendEvent.MessagesSent(messageOutModel.chatId, message))

        // This is reached only after the event is emitted, and the base handler's result becomes
        // this handler's result.
        return super.handle(messageOutModel)
    }
}

/*
 * On handling, converts the outgoing message to its send model and shows a local reply-type push
 * notification through ContextExt. The notification carries the chat id, the sent text and the
 * sender. Subclasses may override notifyMessageSent to change the notification, and handle returns
 * whatever it returns. The base version returns true and does not call the base handler's handle.
 */
package com.synevik.library.repository.remote.messages.chains

import android.content.Context
import com.synevik.library.R
import com.synevik.library.repository.models.mappers.messages.MessageOutModelToSendModelMapper
import com.synevik.library.repository.models.push.HCPushDataModel
import com.synevik.library.repository.remote.messages.model.MessageOutModel
import com.synevik.library.repository.remote.messages.model.MessageSendModel
import com.synevik.library.utils.extensions.ContextExt

abstract class NotifyMessageSentHandler(private val context: Context) : BaseMessageHandler() {

    override suspend fun handle(messageOutModel: MessageOutModel): Boolean {
        val messageSendModel = MessageOutModelToSendModelMapper()
            .map(messageOutModel)

        // The handler's result is exactly the result of notifyMessageSent, so an override that
        // returns false changes what this handler reports.
        return notifyMessageSent(messageOutModel, messageSendModel)
    }

    open fun notifyMessageSent(
        message: MessageOutModel,
        sentMessage: MessageSendModel
    ): Boolean {
        val context = context
        val msgId = message.chatId
        val text = sentMessage.text
        val type = HCPushDataModel.PushType.REPLY
        val tag = ""
        // The title comes from the notifications_you string resource of the held Context.
        val title = context.getString(R.string.notifications_you)
        // Despite the local name, this value is passed as the notification's sender field, not its
        // text; the text field gets the sent message text.
        val body = sentMessage.sender
        // Result is not used
        sentMessage.sender == "agent"

        ContextExt.showPushNotification(
            context,
            HCPushDataModel(
                type = type,
                tag = tag,
                title = title!!,
                text = text,
                chatId = msgId,
                sender = body
            )
        )

        return true
    }
}

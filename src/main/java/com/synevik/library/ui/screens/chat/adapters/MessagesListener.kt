/*
 * Declares the callbacks that chat views and the adapter use to reach their host, covering user
 * lookup, message updates, opening articles, broadcasts and files, link and part actions, and
 * asynchronous loading.
 */
package com.synevik.library.ui.screens.chat.adapters

import com.gapps.library.api.models.video.VideoPreviewModel
import com.synevik.library.ui.models.chat.HcUserModel
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.models.messages.MessagePart
import com.synevik.library.utils.extensions.LinkListener
import com.synevik.library.utils.uri.SUri

internal interface MessagesListener : LinkListener {
    fun getCurrentUser(): HcUserModel

    fun getUserById(id: Int?): HcUserModel?

    fun onMessageUpdated(message: MessageModel, sendReadStatus: Boolean)

    fun openArticle(article: MessageModel.Article)

    fun openBroadcast(video: VideoPreviewModel, type: MessageModel.Broadcast.Type, position: Int?)

    fun onRetry()

    fun canSendMessage(): Boolean

    fun onPartAction(action: String?, message: MessageModel, part: MessagePart?)

    fun onUriClicked(url: String, title: String, uri: SUri, message: MessageModel?)

    fun openFile(file: MessagePart.File)

    /**
     * Results arrive through callback and are not returned, so the caller must handle them when
     * the callback runs.
     */
    fun loadRange(from: Int, to: Int, callback: (List<MessageModel>) -> Unit)

    fun fetchResult(url: String, callback: (models: Any) -> Unit)
}

/*
 * Feeds a RecyclerView with chat messages kept in one list, plus an optional loading row after the
 * last message. Most updates (addMessages, removeMessage, markAsRead and prepends) work on a copy
 * of the list, which applyDiff sorts newest-first by timestamp and pushes through DiffUtil;
 * setMessages appends without sorting. onBindViewHolder derives each message's grouping position
 * and time label from its neighbours and writes them back into the model. getBottomOffset later
 * reads that stored position to space rows for MarginItemDecoration, and refreshItemAt sets it to
 * NONE on neighbours whose grouping an update may have changed.
 */
package com.synevik.library.ui.screens.chat.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.repository.remote.messages.model.KbOutModel
import com.synevik.library.ui.models.messages.HCPosition
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.models.messages.MessagePart
import com.synevik.library.ui.models.messages.MessageTypes
import com.synevik.library.ui.screens.chat.adapters.holders.ProgressHolder
import com.synevik.library.ui.screens.chat.adapters.holders.SystemHolder
import com.synevik.library.ui.screens.chat.adapters.holders.base.BaseHolder
import com.synevik.library.utils.diff_utils.MessagesListDiffUtilCallback
import com.synevik.library.utils.extensions.dpToPx
import com.synevik.library.utils.extensions.isSameMinute
import com.synevik.library.utils.views.divider.MarginItemDecoration

internal class MessagesAdapter(
    private val parent: ViewGroup,
    private val useTopSpacing: Boolean,

    private val chatViewHolderFactory: ChatViewHolderFactory
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    MarginItemDecoration.Listener {

    /**
     * When true, one extra row sits at index messages.size, after every message, and getItemCount
     * counts it.
     */
    private var loading: Boolean = false
    private val messages: MutableList<MessageModel> = mutableListOf()
    private var tintColor: Int? = null

    /**
     * Matches on a shared id other than -1 or a shared non-blank clientKey and returns the first
     * such index, else -1. With ignoreGrouping set, an auto-reply item also matches an auto-reply
     * target at index 0 only.
     */
    private fun findInsertIndex(item: MessageModel, targets: List<MessageModel>, ignoreGrouping: Boolean): Int {
        targets.forEachIndexed { index, target ->
            val equalId = target.id != -1 && target.id == item.id
            val equalKey = target.clientKey.isNotBlank() && target.clientKey == item.clientKey
            val equal = equalId || equalKey
            val sameAutoreply = ignoreGrouping && target.isAutoReply && item.isAutoReply
            if (equal) return index
            // an auto-reply only matches the first item
            if (sameAutoreply && index == 0) return 0
        }
        return -1
    }

    /**
     * Out-of-range positions, including -1, are ignored, so callers can pass a neighbour index
     * without checking bounds.
     */
    private fun MutableList<MessageModel>.refreshItemAt(position: Int) {
        this.getOrNull(position)?.let {
            this.apply {
                removeAt(position)
                add(position, it.copy(position = HCPosition.NONE))
            }
        }
    }

    private fun prependMessages(list: List<MessageModel>) {
        prependMessages(list, messages)
    }

    /**
     * lastTimestamp comes from the adapter's own list, not from base; after applyDiff that list is
     * newest-first, so its last entry is the oldest message.
     */
    private fun prependMessages(list: List<MessageModel>, base: List<MessageModel>) {
        val lastTimestamp = messages.lastOrNull()?.timestamp ?: 0L

        list.forEachIndexed { index, item ->
            val multiplier: Int = index
            adjustTimestamp(item, lastTimestamp, multiplier)
        }

        val tempItems = base.toMutableList().apply {
            addAll(0, list)
            // reset the grouping position of the former first message
            refreshItemAt(list.size)
        }
        applyDiff(tempItems)
    }

    /**
     * The diff must be calculated before messages is cleared, because the callback is given this
     * same list as the old data. Dispatching last lets the notified adapter read the new contents.
     */
    private fun applyDiff(tempItems: List<MessageModel>) {
        val sortedItems = tempItems.sortedByDescending { it.timestamp }
        val diffResult = DiffUtil.calculateDiff(
            MessagesListDiffUtilCallback(this.messages, sortedItems)
        )

        messages.clear()
        messages.addAll(sortedItems)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Only applies when the factory reports timestamps. Example: lastTimestamp 1000, item at 400
     * with multiplier 2 becomes 1003, while an item at 1500 is left as it is. The item is changed
     * in place.
     */
    private fun adjustTimestamp(item: MessageModel, lastTimestamp: Long, multiplier: Int) {
        if (chatViewHolderFactory.hasTimestamps().not()) return

        if (item.timestamp < lastTimestamp) {
            item.timestamp = lastTimestamp + 1L + multiplier
        }
    }

    /**
     * Only row 0 gets a top margin: 28dp with top spacing, 10dp without.
     */
    override fun getTopOffset(position: Int): Int {
        return if (useTopSpacing && position == 0) {
            parent.context.dpToPx(28)
        } else if (useTopSpacing.not() && position == 0) {
            parent.context.dpToPx(10)
        } else {
            0
        }
    }

    /**
     * The loading row and any position without a message resolve to null and get no margin.
     */
    override fun getBottomOffset(position: Int): Int {
        val message = try {
            getMessage(position)
        } catch (e: Exception) {
            null
        }
        // Grouped rows in the MIDDLE or LAST position sit 3dp apart, and other rows sit 10dp
        // apart. This uses the position last stored by onBindViewHolder.
        return message?.let {
            when (it.type) {
                MessageTypes.SYSTEM -> 0
                else -> {
                    when (it.position) {
                        HCPosition.MIDDLE,
                        HCPosition.LAST -> parent.context.dpToPx(3)
                        else -> parent.context.dpToPx(10)
                    }
                }
            }
        } ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return chatViewHolderFactory.createViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProgressHolder) {
            holder.bind()
            return
        }

        val message = getMessage(position) ?: return

        if (holder is SystemHolder) {
            holder.bind(message)
            return
        }

        // Neighbours can be null at the list edges or on the loading row, and isSameGroup then
        // treats them as not grouped.
        val nextMessage = getMessage(position + 1)
        val prevMessage = getMessage(position - 1)
        val showTime = isSameMinute(message.timestamp, nextMessage?.timestamp).not()

        val notLastInGroup = isSameGroup(message, nextMessage)
        val notFirstInGroup = isSameGroup(prevMessage, message)

        // Example: three same-sender, same-minute messages at rows 0, 1 and 2 get LAST, MIDDLE and
        // FIRST, because row 0 only matches row 1 and row 2 only matches row 1.
        val newPosition = when {
            notLastInGroup.not() && notFirstInGroup.not() -> HCPosition.SINGLE
            notLastInGroup.not() && notFirstInGroup -> HCPosition.FIRST
            notLastInGroup && notFirstInGroup -> HCPosition.MIDDLE
            notLastInGroup && notFirstInGroup.not() -> HCPosition.LAST
            else -> HCPosition.SINGLE
        }

        // Stored on the model so that getBottomOffset can read the position without binding again.
        message.apply {
            this.position = newPosition
            this.showTime = showTime
        }

        if (holder is BaseHolder) {
            holder.apply {
                setTintColor(tintColor)
                bind(message, showTime, newPosition)
            }
        }
    }

    /**
     * Both messages must exist and share sender id, sender name and group id, and their timestamps
     * must fall in the same minute.
     */
    private fun isSameGroup(message: MessageModel?, nextMessage: MessageModel?): Boolean {
        if (message === null || nextMessage === null) return false

        return message.run {
            senderId == nextMessage.senderId &&
                    senderName == nextMessage.senderName &&
                    groupId == nextMessage.groupId &&
                    isSameMinute(timestamp, nextMessage.timestamp)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (loading && position == itemCount.dec()) {
            return MessageTypes.LOADING.viewType
        }
        return getMessage(position)?.type?.viewType ?: MessageTypes.NONE.viewType
    }

    private fun getMessage(position: Int): MessageModel? {
        return messages.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return messages.size + (if (loading) 1 else 0)
    }

    /**
     * Appends data after the current messages without re-sorting. Example: with 5 messages and 3
     * new ones, index 5, the first appended item, gets its position set to NONE. That change
     * happens after the diff is calculated.
     */
    fun setMessages(data: List<MessageModel>) {
        val newItems = messages.toMutableList().apply { addAll(data) }
        val diffResult = DiffUtil.calculateDiff(
            MessagesListDiffUtilCallback(messages, newItems)
        )

        val tempItems = messages.toMutableList()
        val oldSize = tempItems.size
        tempItems.addAll(data)

        tempItems.refreshItemAt(oldSize)

        messages.clear()
        messages.addAll(tempItems)

        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Toggling adds or removes the loading row at index messages.size; setting the same value
     * again dispatches nothing.
     */
    fun setLoading(value: Boolean) {
        val oldValue = loading
        if (oldValue != value) {
            loading = value
            if (oldValue) {
                notifyItemRemoved(messages.size)
            } else {
                notifyItemInserted(messages.size)
            }
        } else {
            val needUpdate = value && oldValue != value
            if (needUpdate) {
                notifyItemChanged(itemCount.dec())
            }
        }
    }

    /**
     * Only message rows are removed; an active loading row stays and becomes row 0.
     */
    fun clearMessages() {
        val listSize = messages.size
        messages.clear()
        notifyItemRangeRemoved(0, listSize)
    }

    /**
     * Each matching message is replaced by a new MessageModel instead of being changed in place,
     * so the old list keeps the original objects for the diff comparison.
     */
    fun markAsRead(messagesIds: List<Int>) {
        val tempItems = messages.toMutableList()

        for (i in tempItems.indices) {
            val item = tempItems[i]
            if (messagesIds.contains(item.id)) {
                tempItems.removeAt(i)
                val newItem = MessageModel(item).apply {
                    isEdited = true
                }

                tempItems.add(i, newItem)
            }
        }
        applyDiff(tempItems)
    }

    /**
     * The article's url is stored as the part's image. Going through addMessages means an existing
     * message with the same id is merged rather than duplicated.
     */
    fun addArticle(
        messageId: Int,
        article: KbOutModel,
        sendReadStatus: Boolean
    ) {
        addMessages(
            listOf(
                MessageModel(
                    id = messageId,
                    parts = listOf(
                        MessagePart.Article(
                            article = MessageModel.Article(
                                id = article.id,
                                title = article.title,
                                image = article.url,
                                description = article.description
                            )
                        )
                    )
                )
            ),
            sendReadStatus
        )
    }

    /**
     * The removal is notified right away. The entries now at index and index-1 are then set to
     * NONE, and applyDiff re-sorts the list and reports those changes.
     */
    fun removeMessage(message: MessageModel, sendReadStatus: Boolean) {
        val index = findInsertIndex(message, messages, sendReadStatus)

        if (index < 0 || index > itemCount) return

        messages.removeAt(index)
        notifyItemRemoved(index)

        val tempItems = messages.toMutableList().apply {
            refreshItemAt(index)
            refreshItemAt(index.dec())
        }
        applyDiff(tempItems)
    }

    fun setTintColor(color: Int?) {
        this.tintColor = color
    }

    /**
     * Each shard that matches an existing message is merged into it in place. Its timestamp is
     * adjusted using its index in data, and the entry after it is set to NONE. Shards without a
     * match are collected and passed to prependMessages, which adds them in front of the merged
     * list before sorting.
     */
    fun addMessages(data: List<MessageModel>, sendReadStatus: Boolean) {
        val tempItems = messages.toMutableList()
        val newMessages = mutableListOf<MessageModel>()

        data.forEachIndexed { multiplier, shard ->
            val index = findInsertIndex(shard, messages, sendReadStatus)

            if (index < 0 || index > itemCount) {
                newMessages.add(shard)
                return@forEachIndexed
            }

            val target = tempItems[index].mergeWith(shard)

            val lastTimestamp = messages.lastOrNull()?.timestamp ?: 0L
            adjustTimestamp(target, lastTimestamp, multiplier)

            tempItems[index] = target
            tempItems.refreshItemAt(index.inc())
        }

        if (newMessages.isEmpty()) {
            applyDiff(tempItems)
        } else {
            prependMessages(newMessages, tempItems)
        }
    }
}

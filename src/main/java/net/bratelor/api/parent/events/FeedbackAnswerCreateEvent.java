/*
 * Bus event that carries a FeedbackAnswer to create. It uses the base no-argument constructor and
 * returns the same object through its getter.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.FeedbackAnswer;

public class FeedbackAnswerCreateEvent extends GenericEvent {

    private final FeedbackAnswer feedbackAnswer;

    public FeedbackAnswerCreateEvent(FeedbackAnswer feedbackAnswer) {
        this.feedbackAnswer = feedbackAnswer;
    }

    public FeedbackAnswer getFeedbackAnswer() {
        return feedbackAnswer;
    }
}

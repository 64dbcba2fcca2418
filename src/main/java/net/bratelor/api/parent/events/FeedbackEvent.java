/*
 * Bus event that carries a Feedback object, set once in the constructor and read through
 * getFeedback.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.Feedback;

public class FeedbackEvent extends GenericEvent {

    private final Feedback feedback;

    public FeedbackEvent(Feedback feedback) {
        this.feedback = feedback;
    }

    public Feedback getFeedback() {
        return feedback;
    }
}

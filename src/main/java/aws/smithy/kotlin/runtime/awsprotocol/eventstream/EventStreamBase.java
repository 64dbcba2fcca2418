/*
 * Empty abstract base type with no members for event stream classes.
 */
package aws.smithy.kotlin.runtime.awsprotocol.eventstream;

public abstract class EventStreamBase {}

/*
 * Declares how an Attachment is registered with a result listener and later unregistered.
 */
package app.payment.callbacks;

import app.messages.Attachment;

public interface ResultListener {

	void register(final Attachment attachment);

	void unregister(final Attachment attachment);
}

/*
 * Logback property definer that stores the context it is given and otherwise does nothing. Every
 * status method (error, info, warn, status) discards its arguments, setPropertyKey ignores the
 * key, and getPropertyValue always returns null.
 */
package net.bratelor.library.utils.logger;

import ch.qos.logback.core.Context;
import ch.qos.logback.core.spi.PropertyDefiner;
import ch.qos.logback.core.status.Status;

public class PropertyDefinerImpl implements PropertyDefiner
{
    /**
     * Set only through setContext; getContext returns null until Logback has called it.
     */
    private Context context;

    /**
     * Gets the Context which use this PropertyDefiner instance.
     * @return the context of this instance
     */
    public Context getContext()
    {
        return context;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void addError(String s) {}

    /**
     * @inheritDoc
     */
    @Override
    public void addError(String s, Throwable throwable) {}

    /**
     * @inheritDoc
     */
    public void addInfo(String s) {}

    /**
     * @inheritDoc
     */
    public void addInfo(String s, Throwable throwable) {}

    /**
     * @inheritDoc
     */
    public void addStatus(Status status) {}

    /**
     * @inheritDoc
     */
    public void addWarn(String s) {}

    /**
     * @inheritDoc
     */
    public void addWarn(String s, Throwable throwable) {}

    /**
     * Any configuration property backed by this definer therefore receives null, whatever key was
     * set.
     */
    @Override
    public String getPropertyValue()
    {
        return null;
    }

    /**
     * @inheritDoc
     */
    public void setPropertyKey(String s) {}
}

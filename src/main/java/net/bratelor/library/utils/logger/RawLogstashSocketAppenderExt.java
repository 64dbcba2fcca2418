/*
 * Logback appender that sends each event's formatted message as raw bytes to a syslog host and
 * port, with no syslog header or layout. Setup and shutdown come from SyslogAppenderBase, which
 * builds the output stream through createOutputStream. In lazy mode the first appended event
 * triggers the base class's non-public connect method through reflection. Every layout, MDC,
 * prefix and argument setting below accepts a value and drops it, so configuring those properties
 * has no effect.
 */
package net.bratelor.library.utils.logger;

import ch.qos.logback.classic.pattern.ThrowableHandlingConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Layout;
import ch.qos.logback.core.net.SyslogAppenderBase;
import ch.qos.logback.core.net.SyslogOutputStream;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

public class RawLogstashSocketAppenderExt extends SyslogAppenderBase<ILoggingEvent>
{
    /**
     * Set before the connect attempt, so a failed lazy connect is never retried; later events then
     * return early while sos stays null.
     */
    boolean connectAttempted = false;
    
    public RawLogstashSocketAppenderExt()
    {
        setFacility("LOGS");
    }

    @Override
    public SyslogOutputStream createOutputStream() throws UnknownHostException, SocketException
    {
        // The base class's connect step uses this; the host is the syslog host property, also
        // exposed as "host" below.
        return new SyslogOutputStream(getHost(), getPort());
    }

    public String getHost()
    {
        return getSyslogHost();
    }

    /**
     * Writes through to the base class's syslog host, so "host" and "syslogHost" in configuration
     * set the same value.
     */
    public void setHost(String host)
    {
        setSyslogHost(host);
    }

    @Override
    public void start()
    {
        super.start();
    }

    @Override
    public void stop()
    {
        super.stop();
    }

    @Override
    protected void append(ILoggingEvent event)
    {
        // Events arriving before start or after stop are dropped.
        if (!isStarted())
        {
            return;
        }

        // in lazy mode, connect once through the base class's connect() on the first event
        if (!connectAttempted && getLazy())
        {
            connectAttempted = true;
            try
            {
                // getDeclaredMethod finds the method even though a subclass cannot call it
                // directly, and setAccessible permits the invoke. Any of the three failures only
                // records an error.
                Method m = SyslogAppenderBase.class.getDeclaredMethod("connect");
                m.setAccessible(true);
                m.invoke(this);
            }
            catch (NoSuchMethodException e)
            {
                addError("Failed to create a logger", e);
            }
            catch (IllegalAccessException e)
            {
                addError("Failed to create a logger", e);
            }
            catch (InvocationTargetException e)
            {
                addError("Failed to create a logger", e);
            }
        }

        // With no connected stream the event is dropped without any error.
        if (sos == null)
        {
            return;
        }

        System.nanoTime();
        try
        {
            String msg = event.getFormattedMessage();
            // getFormattedMessage gives the message with its arguments substituted. No layout,
            // severity or prefix is applied.
            if (msg == null)
            {
                return;
            }

            // The limit counts chars before encoding: with a maximum of 10, a 15-char message
            // keeps its first 10 chars, and with a multi-byte charset those can encode to more
            // than 10 bytes.
            if(msg.length() > getMaxMessageSize() )
            {
                msg = msg.substring(0, getMaxMessageSize());
            }

            sos.write(msg.getBytes(getCharset()));
            // The flush sends the buffered bytes, so each event goes out as its own packet.
            sos.flush();

            // Hands the event and the stream to the base class's post-processing hook after the
            // main message is sent.
            postProcess(event, sos);
        }
        catch (IOException e)
        {
            // The event is lost; nothing retries it.
            addError("Failed to send diagram to " + getSyslogHost(), e);
        }
    }


    // stubs for the base class's abstract methods
    @Override
    public int getSeverityForEvent(Object object)
    {
        // Always 0, because no syslog header is built that would use a severity.
        return 0;
    }

    @Override
    public Layout<ILoggingEvent> buildLayout()
    {
        // No layout is built; append writes the formatted message itself.
        return null;
    }

    /**
     * These getters return fixed null, false or 0 values, and the setters ignore their arguments.
     */
    public List<String> getIncludeMdcKeyNames()
    {
        return null;
    }

    public void addIncludeMdcKeyName(String includeMdcKeyName)
    {
    }

    public void setIncludeMdcKeyNames(List<String> includeMdcKeyNames)
    {
    }

    public List<String> getExcludeMdcKeyNames()
    {
        return null;
    }

    public void addExcludeMdcKeyName(String excludeMdcKeyName)
    {
    }

    public void setExcludeMdcKeyNames(List<String> excludeMdcKeyNames)
    {
    }

    public boolean isIncludeMdc()
    {
        return false;
    }

    public void setIncludeMdc(boolean includeMdc)
    {
    }

    public boolean isIncludeContext()
    {
        return false;
    }

    public void setIncludeContext(boolean includeContext)
    {
    }

    public boolean isIncludeCallerData()
    {
        return false;
    }

    public void setIncludeCallerData(boolean includeCallerData)
    {
    }

    public int getShortenedLoggerNameLength()
    {
        return 0;
    }

    public void setShortenedLoggerNameLength(int shortenedLoggerNameLength)
    {
    }

    public Layout<ILoggingEvent> getPrefix()
    {
        return null;
    }

    public void setPrefix(Layout<ILoggingEvent> prefix)
    {

    }

    public Layout<ILoggingEvent> getSuffix()
    {
        return null;
    }

    public void setSuffix(Layout<ILoggingEvent> suffix)
    {

    }

    public ThrowableHandlingConverter getThrowableConverter()
    {
        return null;
    }

    public void setThrowableConverter(ThrowableHandlingConverter throwableConverter)
    {

    }

    public boolean isIncludeNonStructuredArguments()
    {
        return false;
    }

    public void setIncludeNonStructuredArguments(boolean includeNonStructuredArguments)
    {
    }

    public String getNonStructuredArgumentsFieldPrefix()
    {
        return null;
    }

    public void setNonStructuredArgumentsFieldPrefix(String nonStructuredArgumentsFieldPrefix)
    {
    }

    public boolean isIncludeStructuredArguments()
    {
        return false;
    }

    public void setIncludeStructuredArguments(boolean includeStructuredArguments)
    {
    }

    @Deprecated
    public boolean isIncludeCallerInfo()
    {
        return false;
    }

    @Deprecated
    public void setIncludeCallerInfo(boolean includeCallerInfo)
    {
    }

    public String getTimeZone()
    {
        return null;
    }

    public void setTimeZone(String timeZoneId)
    {
    }
}

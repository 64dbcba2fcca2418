package net.bratelor.library.login.scenes.login.models;

import java.io.Serializable;

/**
 * One of the option to validate the login.
 */
public class LoginValidationOption implements Serializable
{
    /** The possible types of the login options. */
    public enum Type
    {
        /**
         * The order matches the order in which LoginValidationViewModel adds options to its list.
         */
        DEFAULT,
        EMAIL,
        STATIC,
        SMS
    }

    /** The label for the option. */
    public final String name;

    /** The unique identifier of the option. */
    public final String value;

    /** The type of the option. */
    public final Type type;

    /**
     * Only constructor of this class.
     *
     * @param name The label for the option.
     * @param value The unique identifier of the option.
     * @param type The type of the option.
     */
    public LoginValidationOption(String name, String value, Type type)
    {
        // Instances are kept in a saved-state list, which is why the class and its fields are
        // serializable.
        this.name = name;
        this.value = value;
        this.type = type;
    }
}

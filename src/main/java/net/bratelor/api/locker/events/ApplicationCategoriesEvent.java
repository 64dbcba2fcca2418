package net.bratelor.api.locker.events;

/**
 * It retrieves a list of application categories
 */
public class ApplicationCategoriesEvent extends GenericApiEvent
{
}

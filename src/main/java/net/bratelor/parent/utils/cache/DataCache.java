/*
 * Empty marker type that DataCacheProfile extends; it declares no methods.
 */
package net.bratelor.parent.utils.cache;

public interface DataCache {
}

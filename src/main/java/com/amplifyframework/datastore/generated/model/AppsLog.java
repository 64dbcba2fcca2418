/*
 * Declares a DataStore model registered under the plural name "AppsLogs", with a composite index
 * "byProfileAndDate" over profile then date.
 */
package com.amplifyframework.datastore.generated.model;

import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.annotations.Index;
import com.amplifyframework.core.model.annotations.ModelConfig;

@ModelConfig(pluralName = "AppsLogs")
@Index(name = "byProfileAndDate", fields = { "profile","date" })
public final class AppsLog implements Model {
}

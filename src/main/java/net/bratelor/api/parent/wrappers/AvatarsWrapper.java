/*
 * Paged list of Avatar items, reusing GenericWrapper's count, next, previous and results.
 */
package net.bratelor.api.parent.wrappers;

import net.bratelor.api.parent.models.Avatar;

public class AvatarsWrapper extends GenericWrapper<Avatar> {
}

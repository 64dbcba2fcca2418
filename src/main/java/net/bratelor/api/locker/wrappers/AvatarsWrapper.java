package net.bratelor.api.locker.wrappers;

import net.bratelor.api.locker.models.Avatar;

public class AvatarsWrapper extends GenericWrapper<Avatar> {
}

package net.bratelor.api.locker.wrappers;

import net.bratelor.api.locker.models.Favorite;

public class FavoritesWrapper extends GenericWrapper<Favorite> {
}

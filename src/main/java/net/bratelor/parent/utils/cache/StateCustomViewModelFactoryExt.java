/*
 * Saved-state view-model factory tied to one SavedStateRegistryOwner: classes with a public
 * (DataRepository, SavedStateHandle) constructor receive this factory's repository and the handle
 * supplied by the base class. Every other class goes to a SavedStateViewModelFactory, which
 * applies its own constructor rules, including handle-only constructors.
 */
package net.bratelor.parent.utils.cache;

import android.app.Application;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public class StateCustomViewModelFactoryExt extends AbstractSavedStateViewModelFactory {
    static private final Class[] repositoryConstructorTypes = {DataRepository.class, SavedStateHandle.class};
    static private final Class[] handleConstructorTypes = {SavedStateHandle.class};
    private final SavedStateViewModelFactory fallbackFactory;
    private final DataRepository repository;

    public StateCustomViewModelFactoryExt(Application application, SavedStateRegistryOwner owner) {
        // Null default arguments mean handles start from restored state only.
        super(owner, null);
        // As in StateActivityViewModelFactoryExt, each factory gets its own repository.
        this.fallbackFactory = new SavedStateViewModelFactory(application, owner);
        this.repository = new UserDataRepository(new UserDataStoreFactory());
    }

    static private Constructor findConstructor(Class clazz, Class[] expectedTypes) {
        for(Constructor constructor : clazz.getConstructors()) {
            if(Arrays.equals(expectedTypes, constructor.getParameterTypes())) return constructor;
        }
        return null;
    }

    @Override
    protected ViewModel create(String key, Class viewModelClass, SavedStateHandle handle) {
        Constructor constructor;

        // Unlike StateActivityViewModelFactoryExt, a handle-only constructor is not looked for
        // here; such classes go to the fallback, and the handle passed in goes unused on that
        // path.
        if( (constructor=findConstructor(viewModelClass, repositoryConstructorTypes)) == null ) {
            return fallbackFactory.create(viewModelClass);
        }

        try {
            // The repository comes first, matching the order in repositoryConstructorTypes.
            return (ViewModel) constructor.newInstance(repository, handle);
        } catch( IllegalAccessException e ) {
            throw new RuntimeException("Failed to access " + viewModelClass, e);

        } catch( InstantiationException e ) {
            throw new RuntimeException("A " + viewModelClass + " cannot be instantiated.", e);

        } catch( InvocationTargetException e) {
            // Passes on the exception the constructor threw rather than the reflection wrapper.
            throw new RuntimeException("An exception happened in constructor of " + viewModelClass, e.getCause());
        }

    }
}

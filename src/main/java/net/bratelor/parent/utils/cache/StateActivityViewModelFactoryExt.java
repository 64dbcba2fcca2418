/*
 * View-model factory for the CreationExtras API that prefers a repository constructor, then a
 * handle-only one, then a no-argument one. The repository it injects wraps the process-wide
 * profile cache, so view models from different factories see the same cached data.
 */
package net.bratelor.parent.utils.cache;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

/**
 * Builds view models whose public constructor takes exactly (DataRepository, SavedStateHandle)
 * or (SavedStateHandle); any other class is built through its no-argument constructor.
 */
public class StateActivityViewModelFactoryExt implements ViewModelProvider.Factory {
    /**
     * Matched by exact class equality, so a constructor declaring UserDataRepository instead of
     * DataRepository does not match.
     */
    static private final Class[] repositoryConstructorTypes = {DataRepository.class, SavedStateHandle.class};
    static private final Class[] handleConstructorTypes = {SavedStateHandle.class};
    private final DataRepository repository;

    public StateActivityViewModelFactoryExt() {
        this.repository = new UserDataRepository(new UserDataStoreFactory());
    }

    static private Constructor findConstructor(Class clazz, Class[] expectedTypes) {
        // getConstructors returns public constructors only, so a non-public constructor with these
        // types is never found.
        for(Constructor constructor : clazz.getConstructors()) {
            if(Arrays.equals(expectedTypes, constructor.getParameterTypes())) return constructor;
        }
        return null;
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        Constructor constructor;

        // The repository signature is checked first; a class declaring both constructors is built
        // with the repository. A class with neither must have a public no-argument constructor for
        // NewInstanceFactory to build it.
        if( (constructor=findConstructor(modelClass, repositoryConstructorTypes)) == null
                && (constructor=findConstructor(modelClass, handleConstructorTypes)) == null ) {
            return new ViewModelProvider.NewInstanceFactory().create(modelClass);
        }

        // Built only after a matching constructor is found, so classes on the fallback path never
        // read the extras.
        SavedStateHandle handle = SavedStateHandleSupport.createSavedStateHandle(extras);

        try {
            // The parameter count tells which of the two matched signatures was found.
            return (ViewModel) (constructor.getParameterTypes().length == 1
                    ? constructor.newInstance(handle) : constructor.newInstance(repository, handle));
        } catch( IllegalAccessException e ) {
            throw new RuntimeException("Failed to access " + modelClass, e);

        } catch( InstantiationException e ) {
            throw new RuntimeException("A " + modelClass + " cannot be instantiated.", e);

        } catch( InvocationTargetException e) {
            // Passes on the exception the constructor threw rather than the reflection wrapper.
            throw new RuntimeException("An exception happened in constructor of " + modelClass, e.getCause());
        }
    }
}

package factory;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the screens' view models with the application and the screen itself, which each view
 * model reports back to through the callback interfaces the screen implements. View models that
 * need no screen are built by the standard Android view model factory.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final Object screen;

    public ViewModelFactory(Application application, Object screen) {
        this.application = application;
        this.screen = screen;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            // Only a public constructor declared exactly as (Application, Object) matches. A
            // constructor typed with the screen's interface is not found here.
            return modelClass.getConstructor(Application.class, Object.class).newInstance(application, screen);
        } catch (NoSuchMethodException e) {
            // Any other view model goes to the Android factory, which takes an Application-only or
            // no-argument constructor.
            return new ViewModelProvider.AndroidViewModelFactory(application).create(modelClass);
        } catch (ReflectiveOperationException e) {
            // A matching constructor that throws or cannot be called fails at once, with the cause
            // attached.
            throw new RuntimeException("Cannot create " + modelClass.getName(), e);
        }
    }
}

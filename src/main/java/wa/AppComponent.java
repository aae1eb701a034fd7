package wa;

/**
 * Dependency component of the application; GlobalApplication.getComponent provides none.
 */
public interface AppComponent {
}

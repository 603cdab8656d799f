/*
 * Gives each registrar its own ComponentFactory, picked by an integer kind, so that a component
 * container can build the matching Firebase component by calling create.
 */
package app.components;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

public final class RegistrarFactory implements ComponentFactory {
    /**
     * Shared instances with kinds 0, 1 and 2, matching the cases in create.
     */
    public static final RegistrarFactory ABT = new RegistrarFactory(0);
    public static final RegistrarFactory EXECUTORS = new RegistrarFactory(1);
    public static final RegistrarFactory INSTALLATIONS = new RegistrarFactory(2);
    // Selects which registrar builds the component.
    public final int kind;

    public RegistrarFactory(int i) {
        this.kind = i;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 0:
                return AbtRegistrar.a(componentContainer);
            case 1:
                return ExecutorsRegistrar.a(componentContainer);
            // Any kind other than 0 or 1 lands here, so both 2 and an unexpected value build the
            // installations component and never fail.
            default:
                return FirebaseInstallationsRegistrar.a(componentContainer);
        }
    }
}

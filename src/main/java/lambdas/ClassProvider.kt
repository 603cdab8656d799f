package lambdas

import reflection.DeclarationContainer

interface ClassProvider : DeclarationContainer {
    /**
     * The Java class behind this declaration container.
     */
    val javaClass: Class<*>
}

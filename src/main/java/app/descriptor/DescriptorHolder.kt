package app.descriptor

import app.meta.Descriptor

/**
 * Anything that can hand out its Descriptor.
 */
interface DescriptorHolder<T> {

    val descriptor: Descriptor
}

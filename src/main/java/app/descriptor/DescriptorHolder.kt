/*
 * Gives implementers one read-only callable member descriptor from Kotlin reflection.
 */
package app.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

interface DescriptorHolder<T> {

    val descriptor: CallableMemberDescriptor
}

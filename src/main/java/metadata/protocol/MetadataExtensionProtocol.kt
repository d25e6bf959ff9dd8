/*
 * Bundles an extensionRegistry with one typed field per kind of ProtoBuf metadata element that can
 * carry annotations: constructors, classes, functions, properties, enum entries, value parameters,
 * types and type parameters. Each field is typed by the ProtoBuf element it goes with and the
 * value type it holds.
 */
package metadata.protocol

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite
import kotlin.reflect.jvm.internal.impl.protobuf.d_2

/**
 * Property has three annotation fields, for the property, its getter and its setter. It also has
 * compileTimeValue, which holds a single Annotation.Argument.Value rather than a list.
 */
open class MetadataExtensionProtocol(
    val extensionRegistry: d_2,
    packageAnnotation: GeneratedMessageLite.e_2<ProtoBuf.Package, Int>,
    val constructorAnnotation: GeneratedMessageLite.e_2<ProtoBuf.Constructor, List<ProtoBuf.Annotation>>,
    val classAnnotation: GeneratedMessageLite.e_2<ProtoBuf.Class, List<ProtoBuf.Annotation>>,
    val functionAnnotation: GeneratedMessageLite.e_2<ProtoBuf.Function, List<ProtoBuf.Annotation>>,
    val propertyAnnotation: GeneratedMessageLite.e_2<ProtoBuf.Property, List<ProtoBuf.Annotation>>,
    val propertyGetterAnnotation: GeneratedMessageLite.e_2<ProtoBuf.Property, List<ProtoBuf.Annotation>>,
    val propertySetterAnnotation: GeneratedMessageLite.e_2<ProtoBuf.Property, List<ProtoBuf.Annotation>>,
    val enumEntryAnnotation: GeneratedMessageLite.e_2<ProtoBuf.EnumEntry, List<ProtoBuf.Annotation>>,
    val compileTimeValue: GeneratedMessageLite.e_2<ProtoBuf.Property, ProtoBuf.Annotation.Argument.Value>,
    val parameterAnnotation: GeneratedMessageLite.e_2<ProtoBuf.ValueParameter, List<ProtoBuf.Annotation>>,
    val typeAnnotation: GeneratedMessageLite.e_2<ProtoBuf.Type, List<ProtoBuf.Annotation>>,
    val typeParameterAnnotation: GeneratedMessageLite.e_2<ProtoBuf.TypeParameter, List<ProtoBuf.Annotation>>
)

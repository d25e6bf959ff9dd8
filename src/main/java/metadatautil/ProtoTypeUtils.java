/*
 * Static helpers over Kotlin metadata protobuf messages and descriptors. Most resolve a type
 * stored either inline or as an index into a type table. Others build class ids and short names
 * through a name resolver, find classes by qualified name through module scopes, or walk up to the
 * enclosing class. The class also implements several interfaces with small callbacks and exposes
 * shared instances. Most helpers read only their arguments; asCollection also reads the static
 * flag i_2.a.
 */
package metadatautil;

import ad.e_2;
import ad.g_2;
import ad.t_2;
import ad.u_2;

import com.google.android.gms.internal.measurement.z;
import com.bellanix.cookbook.R;

import fc.i_2;

import fe.h;

import g6.i2_2;
import g6.j2_2;
import g6.k2_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Function;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Property;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$ValueParameter;

import nc.f_2;

import s5.cb2;
import s5.h0_2;
import s5.hp0;
import s5.jb0;
import s5.kv0;
import s5.oo0;
import s5.tr1;
import s5.uj1;
import s5.zw0;

public final class ProtoTypeUtils implements i2_2, h0_2, oo0, tr1, cb2
{
    /**
     * A single-element attribute array; index 0 refers to spacingProportion.
     */
    public static final int[] spacingProportionAttrs = new int[]{R.attr.spacingProportion};

    /**
     * Four separate instances, so identity comparisons between them are false even though none
     * holds state.
     */
    public static final ProtoTypeUtils sharedInstance = new ProtoTypeUtils();
    public static final ProtoTypeUtils defaultInstance = new ProtoTypeUtils();
    public static final ProtoTypeUtils lazyInstance = new ProtoTypeUtils();
    public static final uj1 zeroCounter = new uj1(0);
    public static final ProtoTypeUtils nullInstance
            = new ProtoTypeUtils();

    public static final zw0
            cache = new zw0();

    /**
     * A Set is returned as is. A non-Set Collection is returned as is when source has fewer than 2
     * elements; source is cast to Collection only on this path. Otherwise, with i_2.a true and
     * more than 2 elements, an ArrayList goes through v0. Example: an ArrayList of 3 with a source
     * of 5 and the flag true goes to v0; with the flag false it is returned unchanged. A
     * non-Collection Iterable goes to v0 when the flag holds, else x0.
     */
    public static final Collection asCollection (Iterable iterable, final Iterable source) {
        f_2.e(iterable, "<this>");
        return iterable instanceof Set ? (Collection)iterable : (iterable instanceof Collection ? ((((Collection)source).size() < 2) ? ((Collection)iterable) : ((i_2.a && ((Collection)iterable).size() > 2 && iterable instanceof ArrayList) ? CollectionsKt___CollectionsKt.v0(iterable) : ((Collection)iterable))) : (i_2.a ? CollectionsKt___CollectionsKt.v0(iterable) : CollectionsKt___CollectionsKt.x0(iterable)));
    }

    /**
     * Returns null when the declaration is a u_2 or has no container. Otherwise it climbs one
     * level at a time: once the container's own container is a u_2, the container is the answer if
     * it is an e_2, else null. Example: for D inside C inside a u_2, it returns C when C is an
     * e_2.
     */
    public static final	ad.e_2 findContainingClass(final g_2 declaration) {
        f_2.e(declaration, "<this>");
        final g_2 containingDeclaration = declaration.b_5();
        e_2 result = null;
        if (containingDeclaration != null
                && !(declaration instanceof u_2)) {
            if (containingDeclaration.b_5() instanceof u_2) {
                result = ((containingDeclaration instanceof e_2) ? ((e_2)containingDeclaration) : null);
            }
            else {
                result = findContainingClass(containingDeclaration);
            }
        }
        return result;
    }
    /**
     * Returns U() when i0() holds, else the type-table entry at V() when j0() holds, else null.
     */
    public static final ProtoBuf$Type resolveAbbreviatedType(final ProtoBuf$Type type, final td.e_2 typeTable) {
        f_2.e(type, "<this>");
        f_2.e(typeTable, "typeTable");
        ProtoBuf$Type resolvedType;
        if (type.i0()) {
            resolvedType = type.U();
        }
        else if (type.j0()) {
            resolvedType = typeTable.a(type.V());
        }
        else {
            resolvedType = null;
        }
        return resolvedType;
    }

    /**
     * Same two-way lookup as resolveAbbreviatedType, for a function's receiver; it returns null
     * exactly when hasReceiver is false.
     */
    public static final ProtoBuf$Type resolveReceiverType(final ProtoBuf$Function function, final td.e_2 typeTable) {
        f_2.e(function, "<this>");
        f_2.e(typeTable, "typeTable");
        ProtoBuf$Type resolvedType;
        if (function.a0()) {
            resolvedType = function.O();
        }
        else if (function.b0()) {
            resolvedType = typeTable.a(function.P());
        }
        else {
            resolvedType = null;
        }
        return resolvedType;
    }

    /**
     * With parent P and short name S, S is first looked up in the member scope built from P. If
     * that yields no ad.c_2, the method recurses on P and looks S up in the A0() scope of the
     * class found there. Example: for a.b.Outer.Inner, the first lookup misses, the recursion
     * finds Outer under a.b, then Inner inside Outer. fqName.d() returning true yields null and
     * ends the recursion.
     */
    public static final ad.c_2 findClassByFqName(final t_2 module, final vd.c_2 fqName, final hd.b_2 lookupLocation) {
        f_2.e(module, "<this>");
        f_2.e(fqName, "fqName");
        f_2.e(lookupLocation, "lookupLocation");
        if (fqName.d()) {
            return null;
        }
        final vd.c_2 parent = fqName.e();
        f_2.d(parent, "fqName.parent()");
        final h unsubstitutedMemberScope = module.k0(parent).B();
        final vd.e_2 shortName = fqName.g();
        f_2.d(shortName, "fqName.shortName()");
        e_2 declaration;
        ad.c_2 classDescriptor;
        if (!((declaration = unsubstitutedMemberScope.e(shortName, lookupLocation)) instanceof ad.c_2)) {
            classDescriptor = null;
            // not a top-level class: look it up among the inner classes of the outer class
            final vd.c_2 outerName = fqName.e();
            f_2.d(outerName, "fqName.parent()");
            final ad.c_2 classifier = findClassByFqName(module, outerName, lookupLocation);
            e_2 innerDeclaration;
            if (classifier == null) {
                innerDeclaration = null;
            }
            else {
                final h unsubstitutedInnerClassesScope = classifier.A0();
                final vd.e_2 innerShortName = fqName.g();
                f_2.d(innerShortName, "fqName.shortName()");
                innerDeclaration = unsubstitutedInnerClassesScope.e(innerShortName, lookupLocation);
            }
            if (innerDeclaration instanceof ad.c_2) {
                classDescriptor = (ad.c_2)innerDeclaration;
            }
        }
        else {
            classDescriptor = (ad.c_2)declaration;
        }
        return classDescriptor;
    }
    /**
     * Unlike the receiver lookup, a missing return type throws IllegalStateException instead of
     * returning null.
     */
    public static final ProtoBuf$Type resolveReturnType(final ProtoBuf$Function function, final td.e_2 typeTable) {
        f_2.e(function, "<this>");
        f_2.e(typeTable, "typeTable");
        ProtoBuf$Type resolvedType;
        if (function.c0()) {
            resolvedType = function.Q();
            f_2.d(resolvedType, "returnType");
        }
        else {
            if (!function.d0()) {
                throw new IllegalStateException("No returnType in ProtoBuf.Function");
            }
            resolvedType = typeTable.a(function.R());
        }
        return resolvedType;
    }

    /**
     * Follows the same inline-or-table rule as resolveReturnType, and throws when the property has
     * neither form.
     */
    public static final ProtoBuf$Type resolvePropertyReturnType(final ProtoBuf$Property property, final td.e_2 typeTable) {
        f_2.e(property, "<this>");
        f_2.e(typeTable, "typeTable");
        ProtoBuf$Type resolvedType;
        if (property.b0()) {
            resolvedType = property.P();
            f_2.d(resolvedType, "returnType");
        }
        else {
            if (!property.c0()) {
                throw new IllegalStateException("No returnType in ProtoBuf.Property");
            }
            resolvedType = typeTable.a(property.Q());
        }
        return resolvedType;
    }
    /**
     * Follows the same inline-or-table rule for a value parameter's type, and throws when neither
     * form is present.
     */
    public static final ProtoBuf$Type resolveParameterType(final ProtoBuf$ValueParameter parameter, final td.e_2 typeTable) {
        f_2.e(typeTable, "typeTable");
        ProtoBuf$Type resolvedType;
        if (parameter.J()) {
            resolvedType = parameter.D();
            f_2.d(resolvedType, "type");
        }
        else {
            if (!parameter.K()) {
                throw new IllegalStateException("No type in ProtoBuf.ValueParameter");
            }
            resolvedType = typeTable.a(parameter.E());
        }
        return resolvedType;
    }
    /**
     * Combines nameResolver.c(index) and nameResolver.b(index) at the same index through vd.b_2.f.
     */
    public static final vd.b_2 getClassId(final td.c_2 nameResolver, final int index) {
        f_2.e(nameResolver, "<this>");
        return vd.b_2.f(nameResolver.c(index), nameResolver.b(index));
    }

    public static final vd.e_2 getShortName(final td.c_2 nameResolver, final int index) {
        f_2.e(nameResolver, "<this>");
        return vd.e_2.h(nameResolver.a(index));
    }
    /**
     * True when the receiver exists in either form, inline or as a table index.
     */
    public static final boolean hasReceiver(final ProtoBuf$Function function) {
        f_2.e(function, "<this>");
        return function.a0() || function.b0();
    }

    /**
     * True when either of the property's two receiver flags, Z() or a0(), holds.
     */
    public static final boolean hasPropertyReceiver(final ProtoBuf$Property property) {
        f_2.e(property, "<this>");
        return property.Z() || property.a0();
    }

    public ProtoTypeUtils() {
    }

    /**
     * The argument is ignored; this builds the same empty instance as the no-argument constructor.
     */
    public ProtoTypeUtils(final kv0 ignored) {
    }

    /**
     * Casts to jb0 and calls destroy; any other type throws ClassCastException.
     */
    @Override
    public void b(final Object o) {
        ((jb0)o).destroy();
    }

    /**
     * Returns the result of z.v.zza().zzd().
     */
    @Override
    public Object zza_4() {
        final j2_2 flag = k2_2.b;
        return z.v.zza().zzd();
    }

    /**
     * Casts to hp0 and calls zzb on it.
     */
    @Override
    public void zza(final Object o) {
        ((hp0)o).zzb();
    }

    /**
     * Ignores the throwable, so errors delivered here are dropped.
     */
    @Override
    public void e(final Throwable t) {
    }
}

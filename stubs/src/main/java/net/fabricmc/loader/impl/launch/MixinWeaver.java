// Stand-in for Mixin's applicator: weaves mixin classes into one target class with ASM (only what the mod's mixins use).
package net.fabricmc.loader.impl.launch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

@SuppressWarnings("unchecked")
final class MixinWeaver implements Opcodes {
    private static final String PKG = "Lorg/spongepowered/asm/mixin/";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = CI + "Returnable";
    private static final String OPERATION = "com/llamalad7/mixinextras/injector/wrapoperation/Operation";
    private static final String BRIDGE_DESC = "([Ljava/lang/Object;)Ljava/lang/Object;";

    private final ClassLoader loader;
    private ClassNode target;
    /** The target's own methods, before any mixin adds to it: the only ones injected into. */
    private List<MethodNode> own;
    /** For each of those, its return instructions as compiled (RETURN injections go before these only). */
    private final Map<MethodNode, List<AbstractInsnNode>> returns = new HashMap<>();
    private int bridges;

    MixinWeaver(ClassLoader loader) {
        this.loader = loader;
    }

    byte[] weave(byte[] targetBytes, List<byte[]> mixins) {
        target = read(targetBytes, ClassReader.SKIP_FRAMES);
        own = new ArrayList<>(target.methods);
        for (MethodNode m : own) {
            returns.put(m, Arrays.stream(m.instructions.toArray())
                    .filter(i -> i.getOpcode() >= IRETURN && i.getOpcode() <= RETURN).toList());
        }
        for (byte[] bytes : mixins) {
            ClassNode mixin = read(bytes, ClassReader.SKIP_FRAMES);
            if ((mixin.access & ACC_INTERFACE) != 0) {
                target.interfaces.add(mixin.name);
                mixin.methods.stream().filter(m -> (m.access & ACC_ABSTRACT) != 0).forEach(this::generate);
            } else {
                applyClass(mixin);
            }
        }
        ClassWriter writer = new HierarchyWriter();
        target.accept(writer);
        return writer.toByteArray();
    }

    /** Gives an abstract @Accessor or @Invoker method a body in the target. */
    private void generate(MethodNode method) {
        AnnotationNode accessor = annotation(method, PKG + "gen/Accessor;");
        AnnotationNode invoker = annotation(method, PKG + "gen/Invoker;");
        if (accessor == null && invoker == null) {
            throw new IllegalStateException(method.name + " is neither @Accessor nor @Invoker");
        }
        boolean isStatic = (method.access & ACC_STATIC) != 0;
        MethodNode body = new MethodNode(method.access & ~ACC_ABSTRACT, method.name, method.desc, null, null);
        InsnList code = body.instructions;
        Type returnType = Type.getReturnType(method.desc);
        if (!isStatic) {
            code.add(new VarInsnNode(ALOAD, 0));
        }
        loadArgs(code, method.desc, isStatic ? 0 : 1, 99);
        if (accessor != null) {
            String name = nameOf(accessor, method.name, "get", "set", "is");
            FieldNode field = target.fields.stream().filter(f -> f.name.equals(name)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("@Accessor: no field " + name));
            if (annotation(method, PKG + "Mutable;") != null) {
                field.access &= ~ACC_FINAL;
            }
            boolean setter = returnType.getSort() == Type.VOID;
            int opcode = isStatic ? (setter ? PUTSTATIC : GETSTATIC) : (setter ? PUTFIELD : GETFIELD);
            code.add(new FieldInsnNode(opcode, target.name, field.name, field.desc));
        } else {
            code.add(new MethodInsnNode(isStatic ? INVOKESTATIC : INVOKEVIRTUAL, target.name,
                    nameOf(invoker, method.name, "call", "invoke"), method.desc));
        }
        code.add(new InsnNode(returnType.getOpcode(IRETURN)));
        target.methods.add(body);
    }

    /** The annotation's value, else the method's name less any "prefix$" and verb, decapitalised. */
    private static String nameOf(AnnotationNode annotation, String method, String... verbs) {
        if (value(annotation, "value") instanceof String s && !s.isEmpty()) {
            return s;
        }
        String name = method.substring(method.lastIndexOf('$') + 1);
        for (String verb : verbs) {
            if (name.startsWith(verb) && name.length() > verb.length()) {
                return Character.toLowerCase(name.charAt(verb.length())) + name.substring(verb.length() + 1);
            }
        }
        return name;
    }

    /** A class mixin: its fields and methods are copied in (the mixin's name now the target's), then injected. */
    private void applyClass(ClassNode mixin) {
        String from = mixin.name;
        String suffix = "$" + from.substring(from.lastIndexOf('/') + 1);
        Map<String, String> renames = new HashMap<>(); // members whose names the target already uses
        for (FieldNode f : mixin.fields) {
            if (target.fields.stream().anyMatch(t -> t.name.equals(f.name))) {
                renames.put(f.name, f.name + suffix);
            }
        }
        for (MethodNode m : mixin.methods) {
            if (!m.name.startsWith("<") && find(m.name, m.desc) != null) {
                renames.put(m.name + m.desc, m.name + suffix);
            }
        }
        for (FieldNode f : mixin.fields) {
            f.name = renames.getOrDefault(f.name, f.name);
            target.fields.add(f);
        }
        List<MethodNode> handlers = new ArrayList<>();
        for (MethodNode m : mixin.methods) {
            m.name = renames.getOrDefault(m.name + m.desc, m.name);
            m.localVariables = null; // debug names only
            for (AbstractInsnNode insn : m.instructions) {
                if (insn instanceof FieldInsnNode f && f.owner.equals(from)) {
                    f.name = renames.getOrDefault(f.name, f.name);
                    f.owner = target.name;
                } else if (insn instanceof MethodInsnNode call && call.owner.equals(from)) {
                    call.name = renames.getOrDefault(call.name + call.desc, call.name);
                    call.owner = target.name;
                } else if (insn instanceof TypeInsnNode t && t.desc.equals(from)) {
                    t.desc = target.name;
                }
            }
            if (m.name.equals("<clinit>")) {
                mergeStaticInit(m);
            } else if ((m.access & ACC_ABSTRACT) != 0) {
                generate(m);
            } else if (!m.name.equals("<init>")) { // the mixin's own constructor never runs
                target.methods.add(m);
                handlers.add(m);
            }
        }
        // A handler with any other injector annotation, such as @Redirect or @ModifyArg, is copied
        // into the target but never applied in this stub, unlike Mixin.
        for (MethodNode handler : handlers) {
            AnnotationNode inject = annotation(handler, PKG + "injection/Inject;");
            AnnotationNode wrap = annotation(handler, "Lcom/llamalad7/mixinextras/injector/wrapoperation/WrapOperation;");
            if (inject != null) {
                inject(handler, inject);
            } else if (wrap != null) {
                wrap(handler, wrap);
            }
        }
    }

    /** Appends the mixin's static initialiser to the target's, so both run in the target's <clinit>. */
    private void mergeStaticInit(MethodNode mixinInit) {
        MethodNode init = find("<clinit>", "()V");
        if (init == null) {
            target.methods.add(mixinInit);
            return;
        }
        LabelNode start = new LabelNode();
        LabelNode end = new LabelNode();
        replaceReturns(init.instructions, start);
        replaceReturns(mixinInit.instructions, end);
        init.instructions.add(start);
        init.instructions.add(mixinInit.instructions);
        init.instructions.add(end);
        init.instructions.add(new InsnNode(RETURN));
        init.tryCatchBlocks.addAll(mixinInit.tryCatchBlocks);
        init.localVariables = null;
    }

    private static void replaceReturns(InsnList code, LabelNode to) {
        for (AbstractInsnNode insn : code.toArray()) {
            if (insn.getOpcode() == RETURN) {
                code.set(insn, new JumpInsnNode(GOTO, to));
            }
        }
    }

    /** @Inject at HEAD or before each RETURN: the handler gets the target's arguments, then a callback info. */
    private void inject(MethodNode handler, AnnotationNode inject) {
        // Only the first @At is read, and only its value element; Mixin takes several @At points
        // and options such as ordinal and shift, which this stub ignores.
        String at = (String) value(((List<AnnotationNode>) value(inject, "at")).get(0), "value");
        boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
        int applied = 0;
        for (MethodNode method : select(inject)) {
            Type returnType = Type.getReturnType(method.desc);
            boolean returnable = returnType.getSort() != Type.VOID;
            int info = method.maxLocals;
            int value = info + 1;
            method.maxLocals += 1 + returnType.getSize();
            if (at.equals("HEAD")) {
                InsnList code = callHandler(method, handler, cancellable, info, -1);
                LabelNode goOn = new LabelNode();
                code.add(new VarInsnNode(ALOAD, info));
                code.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z"));
                code.add(new JumpInsnNode(IFEQ, goOn));
                if (returnable) {
                    returnValue(code, info, returnType);
                }
                code.add(new InsnNode(returnType.getOpcode(IRETURN)));
                code.add(goOn);
                method.instructions.insert(code);
                applied++;
            } else if (at.equals("RETURN")) {
                for (AbstractInsnNode ret : returns.get(method)) {
                    InsnList code = new InsnList();
                    if (returnable) {
                        code.add(new VarInsnNode(returnType.getOpcode(ISTORE), value));
                    }
                    code.add(callHandler(method, handler, cancellable, info, value));
                    if (returnable) {
                        returnValue(code, info, returnType); // the value returned, or the one the handler set
                    }
                    method.instructions.insertBefore(ret, code);
                    applied++;
                }
            } else {
                // Mixin also supports points such as TAIL and INVOKE; here anything but HEAD and
                // RETURN throws.
                throw new IllegalStateException("@At(\"" + at + "\") is not supported");
            }
        }
        // Zero matches always throws in this stub, whereas Mixin throws only when the injector's
        // require count, or the config's defaultRequire, asks for at least one match.
        if (applied == 0) {
            throw new IllegalStateException("@Inject " + handler.name + " found no target in " + target.name);
        }
    }

    /** A new callback info (holding the value in local `value`, if any) in local `info`, then the handler call. */
    private InsnList callHandler(MethodNode method, MethodNode handler, boolean cancellable, int info, int value) {
        Type returnType = Type.getReturnType(method.desc);
        boolean returnable = returnType.getSort() != Type.VOID;
        InsnList code = new InsnList();
        code.add(new TypeInsnNode(NEW, returnable ? CIR : CI));
        code.add(new InsnNode(DUP));
        code.add(new LdcInsnNode(method.name));
        code.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        if (returnable && value < 0) {
            code.add(new InsnNode(ACONST_NULL));
        } else if (returnable) {
            code.add(new VarInsnNode(returnType.getOpcode(ILOAD), value));
            box(code, returnType);
        }
        code.add(new MethodInsnNode(INVOKESPECIAL, returnable ? CIR : CI, "<init>",
                returnable ? "(Ljava/lang/String;ZLjava/lang/Object;)V" : "(Ljava/lang/String;Z)V"));
        code.add(new VarInsnNode(ASTORE, info));
        if ((handler.access & ACC_STATIC) == 0) {
            code.add(new VarInsnNode(ALOAD, 0));
        }
        loadArgs(code, method.desc, (method.access & ACC_STATIC) != 0 ? 0 : 1,
                Type.getArgumentTypes(handler.desc).length - 1);
        code.add(new VarInsnNode(ALOAD, info));
        invoke(code, handler);
        return code;
    }

    /** Pushes the callback info's return value as the method's return type. */
    private static void returnValue(InsnList code, int info, Type returnType) {
        code.add(new VarInsnNode(ALOAD, info));
        code.add(new TypeInsnNode(CHECKCAST, CIR));
        code.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"));
        unbox(code, returnType);
    }

    /** @WrapOperation: each matching call goes to the handler, with its receiver, its arguments and an Operation. */
    private void wrap(MethodNode handler, AnnotationNode wrap) {
        // Only the first @At is read, and only method call instructions are matched; MixinExtras'
        // WrapOperation can also wrap field accesses.
        String call = (String) value(((List<AnnotationNode>) value(wrap, "at")).get(0), "target"); // Lowner;name(desc)
        String owner = call.substring(1, call.indexOf(';'));
        String name = call.substring(call.indexOf(';') + 1, call.indexOf('('));
        String desc = call.substring(call.indexOf('('));
        int applied = 0;
        for (MethodNode method : select(wrap)) {
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode m && m.owner.equals(owner) && m.name.equals(name) && m.desc.equals(desc)) {
                    method.instructions.insertBefore(insn, wrapCall(method, m, handler));
                    method.instructions.remove(insn);
                    applied++;
                }
            }
        }
        if (applied == 0) {
            throw new IllegalStateException("@WrapOperation " + handler.name + " found no " + call + " in " + target.name);
        }
    }

    private InsnList wrapCall(MethodNode method, MethodInsnNode call, MethodNode handler) {
        List<Type> operands = new ArrayList<>(Arrays.asList(Type.getArgumentTypes(call.desc)));
        if (call.getOpcode() != INVOKESTATIC) {
            operands.add(0, Type.getObjectType(call.owner)); // the receiver
        }
        // Park the operands in new locals (the last one is on top), then push this, the operands, the Operation.
        int[] locals = new int[operands.size()];
        for (int i = 0; i < locals.length; i++) {
            locals[i] = method.maxLocals;
            method.maxLocals += operands.get(i).getSize();
        }
        InsnList code = new InsnList();
        for (int i = locals.length - 1; i >= 0; i--) {
            code.add(new VarInsnNode(operands.get(i).getOpcode(ISTORE), locals[i]));
        }
        if ((handler.access & ACC_STATIC) == 0) {
            code.add(new VarInsnNode(ALOAD, 0));
        }
        for (int i = 0; i < locals.length; i++) {
            code.add(new VarInsnNode(operands.get(i).getOpcode(ILOAD), locals[i]));
        }
        // The Operation is a lambda over a new static method: it unpacks Object[] and makes the original call.
        MethodNode bridge = new MethodNode(ACC_PRIVATE | ACC_STATIC | ACC_SYNTHETIC,
                "mixin$wrap$" + handler.name + "$" + bridges++, BRIDGE_DESC, null, null);
        for (int i = 0; i < operands.size(); i++) {
            bridge.instructions.add(new VarInsnNode(ALOAD, 0));
            bridge.instructions.add(new LdcInsnNode(i));
            bridge.instructions.add(new InsnNode(AALOAD));
            unbox(bridge.instructions, operands.get(i));
        }
        bridge.instructions.add(new MethodInsnNode(call.getOpcode(), call.owner, call.name, call.desc, call.itf));
        Type result = Type.getReturnType(call.desc);
        if (result.getSort() == Type.VOID) {
            bridge.instructions.add(new InsnNode(ACONST_NULL));
        }
        box(bridge.instructions, result);
        bridge.instructions.add(new InsnNode(ARETURN));
        target.methods.add(bridge);
        Handle metafactory = new Handle(H_INVOKESTATIC, "java/lang/invoke/LambdaMetafactory", "metafactory",
                "(Ljava/lang/invoke/MethodHandles$Lookup;Ljava/lang/String;Ljava/lang/invoke/MethodType;"
                        + "Ljava/lang/invoke/MethodType;Ljava/lang/invoke/MethodHandle;Ljava/lang/invoke/MethodType;)"
                        + "Ljava/lang/invoke/CallSite;", false);
        code.add(new InvokeDynamicInsnNode("call", "()L" + OPERATION + ";", metafactory, Type.getMethodType(BRIDGE_DESC),
                new Handle(H_INVOKESTATIC, target.name, bridge.name, BRIDGE_DESC, false), Type.getMethodType(BRIDGE_DESC)));
        invoke(code, handler);
        return code;
    }

    /** The target's own methods named by the annotation's `method`. */
    private List<MethodNode> select(AnnotationNode annotation) {
        List<?> names = (List<?>) value(annotation, "method");
        // Methods are matched by plain name, so every overload with that name is selected; a
        // selector with a descriptor, which Mixin accepts, matches nothing here, and methods that
        // other mixins added are never selected.
        return own.stream().filter(m -> names.contains(m.name)).toList();
    }

    private MethodNode find(String name, String desc) {
        return target.methods.stream().filter(m -> m.name.equals(name) && m.desc.equals(desc)).findFirst().orElse(null);
    }

    /** Calls a method that now lives in the target. */
    private void invoke(InsnList code, MethodNode method) {
        int opcode = (method.access & ACC_STATIC) != 0 ? INVOKESTATIC : INVOKEVIRTUAL;
        code.add(new MethodInsnNode(opcode, target.name, method.name, method.desc));
    }

    /** Loads up to `count` of the method's arguments, its first one in local `local`. */
    private static void loadArgs(InsnList code, String desc, int local, int count) {
        Type[] args = Type.getArgumentTypes(desc);
        for (int i = 0; i < args.length && i < count; i++) {
            code.add(new VarInsnNode(args[i].getOpcode(ILOAD), local));
            local += args[i].getSize();
        }
    }

    private static void box(InsnList code, Type type) {
        if (type.getSort() >= Type.BOOLEAN && type.getSort() <= Type.DOUBLE) {
            String boxed = boxName(type);
            code.add(new MethodInsnNode(INVOKESTATIC, boxed, "valueOf", "(" + type.getDescriptor() + ")L" + boxed + ";"));
        }
    }

    /** Casts the Object on the stack to the type, unboxing primitives. */
    private static void unbox(InsnList code, Type type) {
        if (type.getSort() >= Type.BOOLEAN && type.getSort() <= Type.DOUBLE) {
            code.add(new TypeInsnNode(CHECKCAST, boxName(type)));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, boxName(type), type.getClassName() + "Value", "()" + type.getDescriptor()));
        } else {
            code.add(new TypeInsnNode(CHECKCAST, type.getInternalName()));
        }
    }

    private static String boxName(Type type) {
        return switch (type.getSort()) {
            case Type.CHAR -> "java/lang/Character";
            case Type.INT -> "java/lang/Integer";
            default -> "java/lang/" + Character.toUpperCase(type.getClassName().charAt(0)) + type.getClassName().substring(1);
        };
    }

    static AnnotationNode annotation(List<AnnotationNode> invisible, List<AnnotationNode> visible, String desc) {
        for (List<AnnotationNode> list : Arrays.asList(invisible, visible)) {
            for (AnnotationNode annotation : list == null ? List.<AnnotationNode>of() : list) {
                if (annotation.desc.equals(desc)) {
                    return annotation;
                }
            }
        }
        return null;
    }

    private static AnnotationNode annotation(MethodNode method, String desc) {
        return annotation(method.invisibleAnnotations, method.visibleAnnotations, desc);
    }

    static Object value(AnnotationNode annotation, String key) {
        List<Object> values = annotation.values == null ? List.of() : annotation.values;
        for (int i = 0; i < values.size(); i += 2) {
            if (values.get(i).equals(key)) {
                return values.get(i + 1);
            }
        }
        return null;
    }

    static ClassNode read(byte[] bytes, int flags) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, flags);
        return node;
    }

    /** Computes frames from class files read as resources, so no class is loaded while weaving. */
    private final class HierarchyWriter extends ClassWriter {
        HierarchyWriter() {
            super(COMPUTE_FRAMES);
        }

        @Override
        protected String getCommonSuperClass(String a, String b) {
            if (isInterface(a) || isInterface(b)) {
                return "java/lang/Object";
            }
            List<String> supersOfA = new ArrayList<>();
            for (String c = a; c != null; c = header(c).superName) {
                supersOfA.add(c);
            }
            for (String c = b; c != null; c = header(c).superName) {
                if (supersOfA.contains(c)) {
                    return c;
                }
            }
            return "java/lang/Object";
        }

        private boolean isInterface(String name) {
            return (header(name).access & ACC_INTERFACE) != 0;
        }

        private ClassNode header(String name) {
            if (name.equals(target.name)) {
                return target;
            }
            ClassLoader from = loader != null ? loader : ClassLoader.getSystemClassLoader();
            var in = from.getResourceAsStream(name + ".class");
            if (in == null) {
                throw new TypeNotPresentException(name, null);
            }
            return read(MixinAgent.readAll(in), ClassReader.SKIP_CODE);
        }
    }
}

// Stand-in for Mixin's applicator: weaves mixin classes into one target class with ASM (only what the mod's mixins use).
package net.fabricmc.loader.impl.launch;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import org.objectweb.asm.tree.MultiANewArrayInsnNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

final class MixinWeaver implements Opcodes {
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String INVOKER = "Lorg/spongepowered/asm/mixin/gen/Invoker;";
    private static final String MUTABLE = "Lorg/spongepowered/asm/mixin/Mutable;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String WRAP_OPERATION = "Lcom/llamalad7/mixinextras/injector/wrapoperation/WrapOperation;";
    private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CALLBACK_INFO_RETURNABLE = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    private static final String OPERATION = "com/llamalad7/mixinextras/injector/wrapoperation/Operation";

    private final ClassLoader loader;
    private ClassNode target;
    /** The target's own methods, before any mixin adds to it: the only ones injected into. */
    private List<MethodNode> targetMethods;
    private int wrapCount;
    /** Returns added by HEAD injections: not the method's own, so RETURN injections skip them. */
    private final Set<AbstractInsnNode> addedReturns = Collections.newSetFromMap(new IdentityHashMap<>());

    MixinWeaver(ClassLoader loader) {
        this.loader = loader;
    }

    byte[] weave(byte[] targetBytes, List<byte[]> mixins) {
        target = new ClassNode();
        new ClassReader(targetBytes).accept(target, ClassReader.SKIP_FRAMES);
        targetMethods = new ArrayList<>(target.methods);
        for (byte[] bytes : mixins) {
            ClassNode mixin = new ClassNode();
            new ClassReader(bytes).accept(mixin, ClassReader.SKIP_FRAMES);
            if ((mixin.access & ACC_INTERFACE) != 0) {
                applyInterface(mixin);
            } else {
                applyClass(mixin);
            }
        }
        ClassWriter writer = new HierarchyWriter();
        target.accept(writer);
        return writer.toByteArray();
    }

    // ---- interface mixins: the target implements the interface, with accessors and invokers generated

    private void applyInterface(ClassNode mixin) {
        target.interfaces.add(mixin.name);
        for (MethodNode method : mixin.methods) {
            if ((method.access & ACC_ABSTRACT) != 0) {
                addGenerated(method);
            }
        }
    }

    /** Generates the body of an abstract @Accessor or @Invoker method in the target. */
    private void addGenerated(MethodNode method) {
        AnnotationNode accessor = annotation(method.invisibleAnnotations, method.visibleAnnotations, ACCESSOR);
        AnnotationNode invoker = annotation(method.invisibleAnnotations, method.visibleAnnotations, INVOKER);
        if (accessor == null && invoker == null) {
            throw new IllegalStateException("abstract mixin method " + method.name + " is neither @Accessor nor @Invoker");
        }
        boolean isStatic = (method.access & ACC_STATIC) != 0;
        MethodNode generated = new MethodNode((method.access & ~ACC_ABSTRACT) | ACC_SYNTHETIC, method.name,
                method.desc, null, null);
        InsnList code = generated.instructions;
        Type returnType = Type.getReturnType(method.desc);
        if (!isStatic) {
            code.add(new VarInsnNode(ALOAD, 0));
        }
        loadArguments(code, method.desc, isStatic ? 0 : 1, Integer.MAX_VALUE);
        if (accessor != null) {
            String name = nameOf(accessor, method.name, "get", "set", "is");
            FieldNode field = target.fields.stream().filter(f -> f.name.equals(name)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("@Accessor: no field " + name + " in " + target.name));
            if (annotation(method.invisibleAnnotations, method.visibleAnnotations, MUTABLE) != null) {
                field.access &= ~ACC_FINAL;
            }
            boolean setter = returnType.getSort() == Type.VOID;
            int opcode = isStatic ? (setter ? PUTSTATIC : GETSTATIC) : (setter ? PUTFIELD : GETFIELD);
            code.add(new FieldInsnNode(opcode, target.name, field.name, field.desc));
        } else {
            String name = nameOf(invoker, method.name, "call", "invoke");
            code.add(new MethodInsnNode(isStatic ? INVOKESTATIC : INVOKEVIRTUAL, target.name, name, method.desc,
                    (target.access & ACC_INTERFACE) != 0));
        }
        code.add(new InsnNode(returnType.getOpcode(IRETURN)));
        target.methods.add(generated);
    }

    /** The annotation's value, else the method's name without a "prefix$" and the given verb, decapitalised. */
    private static String nameOf(AnnotationNode annotation, String methodName, String... verbs) {
        Object value = value(annotation, "value");
        if (value instanceof String s && !s.isEmpty()) {
            return s;
        }
        String name = methodName.substring(methodName.lastIndexOf('$') + 1);
        for (String verb : verbs) {
            if (name.startsWith(verb) && name.length() > verb.length()) {
                name = name.substring(verb.length());
                return Character.toLowerCase(name.charAt(0)) + name.substring(1);
            }
        }
        return name;
    }

    // ---- class mixins: fields and methods copied in, then the injections applied

    private void applyClass(ClassNode mixin) {
        // Every reference to the mixin's own name points at the target; members that clash are renamed.
        Map<String, String> mapping = new HashMap<>();
        String suffix = "$" + mixin.name.substring(mixin.name.lastIndexOf('/') + 1);
        for (FieldNode field : mixin.fields) {
            if (target.fields.stream().anyMatch(f -> f.name.equals(field.name))) {
                mapping.put(mixin.name + "." + field.name, field.name + suffix);
            }
        }
        for (MethodNode method : mixin.methods) {
            if (!method.name.startsWith("<") && findMethod(method.name, method.desc) != null) {
                mapping.put(mixin.name + "." + method.name + method.desc, method.name + suffix);
            }
        }
        remap(mixin, mapping);

        target.interfaces.addAll(mixin.interfaces);
        target.fields.addAll(mixin.fields);
        List<MethodNode> handlers = new ArrayList<>();
        for (MethodNode method : mixin.methods) {
            if (method.name.equals("<init>")) {
                continue; // the mixin's own constructor is never run
            } else if (method.name.equals("<clinit>")) {
                mergeStaticInit(method);
            } else if ((method.access & ACC_ABSTRACT) != 0) {
                addGenerated(method);
            } else {
                target.methods.add(method);
                handlers.add(method);
            }
        }
        for (MethodNode handler : handlers) {
            AnnotationNode inject = annotation(handler.invisibleAnnotations, handler.visibleAnnotations, INJECT);
            AnnotationNode wrap = annotation(handler.invisibleAnnotations, handler.visibleAnnotations, WRAP_OPERATION);
            if (inject != null) {
                inject(handler, inject);
            }
            if (wrap != null) {
                wrapOperation(handler, wrap);
            }
        }
    }

    /** Points the mixin's own name at the target and renames the clashing members, in place. */
    private void remap(ClassNode mixin, Map<String, String> mapping) {
        String from = mixin.name;
        for (FieldNode field : mixin.fields) {
            field.name = mapping.getOrDefault(from + "." + field.name, field.name);
            field.desc = mapDesc(field.desc, from);
        }
        for (MethodNode method : mixin.methods) {
            method.name = mapping.getOrDefault(from + "." + method.name + method.desc, method.name);
            method.desc = mapDesc(method.desc, from);
            method.localVariables = null; // debug names only
            method.tryCatchBlocks.forEach(block -> block.type = mapName(block.type, from));
            for (AbstractInsnNode insn : method.instructions) {
                if (insn instanceof FieldInsnNode f) {
                    f.name = f.owner.equals(from) ? mapping.getOrDefault(from + "." + f.name, f.name) : f.name;
                    f.owner = mapName(f.owner, from);
                    f.desc = mapDesc(f.desc, from);
                } else if (insn instanceof MethodInsnNode m) {
                    m.name = m.owner.equals(from) ? mapping.getOrDefault(from + "." + m.name + m.desc, m.name) : m.name;
                    m.owner = mapName(m.owner, from);
                    m.desc = mapDesc(m.desc, from);
                } else if (insn instanceof TypeInsnNode t) {
                    t.desc = t.desc.startsWith("[") ? mapDesc(t.desc, from) : mapName(t.desc, from);
                } else if (insn instanceof LdcInsnNode ldc && ldc.cst instanceof Type type) {
                    ldc.cst = Type.getType(mapDesc(type.getDescriptor(), from));
                } else if (insn instanceof InvokeDynamicInsnNode indy) {
                    indy.desc = mapDesc(indy.desc, from);
                    for (int i = 0; i < indy.bsmArgs.length; i++) {
                        if (indy.bsmArgs[i] instanceof Handle h) {
                            String name = h.getOwner().equals(from)
                                    ? mapping.getOrDefault(from + "." + h.getName() + h.getDesc(), h.getName()) : h.getName();
                            indy.bsmArgs[i] = new Handle(h.getTag(), mapName(h.getOwner(), from), name,
                                    mapDesc(h.getDesc(), from), h.isInterface());
                        } else if (indy.bsmArgs[i] instanceof Type type) {
                            indy.bsmArgs[i] = Type.getType(mapDesc(type.getDescriptor(), from));
                        }
                    }
                } else if (insn instanceof MultiANewArrayInsnNode array) {
                    array.desc = mapDesc(array.desc, from);
                }
            }
        }
    }

    private String mapName(String name, String from) {
        return from.equals(name) ? target.name : name;
    }

    private String mapDesc(String desc, String from) {
        return desc.replace("L" + from + ";", "L" + target.name + ";");
    }

    /** Appends the mixin's static initialiser to the target's, so both run in the target's <clinit>. */
    private void mergeStaticInit(MethodNode mixinInit) {
        MethodNode init = findMethod("<clinit>", "()V");
        if (init == null) {
            target.methods.add(mixinInit);
            return;
        }
        LabelNode start = new LabelNode();
        LabelNode end = new LabelNode();
        for (AbstractInsnNode insn : init.instructions.toArray()) {
            if (insn.getOpcode() == RETURN) {
                init.instructions.set(insn, new JumpInsnNode(GOTO, start));
            }
        }
        for (AbstractInsnNode insn : mixinInit.instructions.toArray()) {
            if (insn.getOpcode() == RETURN) {
                mixinInit.instructions.set(insn, new JumpInsnNode(GOTO, end));
            }
        }
        init.instructions.add(start);
        init.instructions.add(mixinInit.instructions);
        init.instructions.add(end);
        init.instructions.add(new InsnNode(RETURN));
        init.tryCatchBlocks.addAll(mixinInit.tryCatchBlocks);
        init.localVariables = null;
    }

    // ---- @Inject at HEAD or RETURN

    private void inject(MethodNode handler, AnnotationNode inject) {
        String at = (String) value((AnnotationNode) ((List<?>) value(inject, "at")).get(0), "value");
        boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
        Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
        int passed = handlerArgs.length - 1; // the target's arguments passed before the callback info
        int applied = 0;
        for (MethodNode method : selectMethods(inject)) {
            Type[] args = Type.getArgumentTypes(method.desc);
            if (args.length < passed || !List.of(args).subList(0, passed).equals(List.of(handlerArgs).subList(0, passed))) {
                continue;
            }
            Type returnType = Type.getReturnType(method.desc);
            boolean returnable = returnType.getSort() != Type.VOID;
            int infoLocal = method.maxLocals;
            int valueLocal = infoLocal + 1;
            method.maxLocals += 1 + (returnable ? returnType.getSize() : 0);
            if (at.equals("HEAD")) {
                InsnList code = new InsnList();
                newCallbackInfo(code, method, cancellable, returnable, infoLocal, -1, returnType);
                callHandler(code, method, handler, infoLocal, passed);
                LabelNode goOn = new LabelNode();
                code.add(new VarInsnNode(ALOAD, infoLocal));
                code.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK_INFO, "isCancelled", "()Z"));
                code.add(new JumpInsnNode(IFEQ, goOn));
                if (returnable) {
                    returnValue(code, infoLocal, returnType);
                }
                AbstractInsnNode earlyReturn = new InsnNode(returnType.getOpcode(IRETURN));
                addedReturns.add(earlyReturn);
                code.add(earlyReturn);
                code.add(goOn);
                method.instructions.insert(code);
                applied++;
            } else if (at.equals("RETURN")) {
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (insn.getOpcode() < IRETURN || insn.getOpcode() > RETURN || addedReturns.contains(insn)) {
                        continue;
                    }
                    InsnList code = new InsnList();
                    if (returnable) {
                        code.add(new VarInsnNode(returnType.getOpcode(ISTORE), valueLocal));
                    }
                    newCallbackInfo(code, method, cancellable, returnable, infoLocal, valueLocal, returnType);
                    callHandler(code, method, handler, infoLocal, passed);
                    if (returnable) {
                        returnValue(code, infoLocal, returnType); // the value, or the one the handler set
                    }
                    method.instructions.insertBefore(insn, code);
                    applied++;
                }
            } else {
                throw new IllegalStateException("@At(\"" + at + "\") is not supported");
            }
        }
        if (applied == 0) {
            throw new IllegalStateException("@Inject " + handler.name + " found no target in " + target.name);
        }
    }

    /** new CallbackInfo(name, cancellable) or new CallbackInfoReturnable(name, cancellable, value), into infoLocal. */
    private static void newCallbackInfo(InsnList code, MethodNode method, boolean cancellable, boolean returnable,
            int infoLocal, int valueLocal, Type returnType) {
        String info = returnable ? CALLBACK_INFO_RETURNABLE : CALLBACK_INFO;
        code.add(new TypeInsnNode(NEW, info));
        code.add(new InsnNode(DUP));
        code.add(new LdcInsnNode(method.name));
        code.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        if (returnable) {
            if (valueLocal < 0) {
                code.add(new InsnNode(ACONST_NULL));
            } else {
                code.add(new VarInsnNode(returnType.getOpcode(ILOAD), valueLocal));
                box(code, returnType);
            }
            code.add(new MethodInsnNode(INVOKESPECIAL, info, "<init>", "(Ljava/lang/String;ZLjava/lang/Object;)V"));
        } else {
            code.add(new MethodInsnNode(INVOKESPECIAL, info, "<init>", "(Ljava/lang/String;Z)V"));
        }
        code.add(new VarInsnNode(ASTORE, infoLocal));
    }

    /** Calls the handler with the method's first arguments and the callback info. */
    private void callHandler(InsnList code, MethodNode method, MethodNode handler, int infoLocal, int passed) {
        boolean isStatic = (method.access & ACC_STATIC) != 0;
        if ((handler.access & ACC_STATIC) == 0) {
            code.add(new VarInsnNode(ALOAD, 0));
        }
        loadArguments(code, method.desc, isStatic ? 0 : 1, passed);
        code.add(new VarInsnNode(ALOAD, infoLocal));
        invoke(code, handler);
    }

    /** Pushes the callback info's return value, unboxed to the method's return type. */
    private static void returnValue(InsnList code, int infoLocal, Type returnType) {
        code.add(new VarInsnNode(ALOAD, infoLocal));
        code.add(new TypeInsnNode(CHECKCAST, CALLBACK_INFO_RETURNABLE));
        code.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK_INFO_RETURNABLE, "getReturnValue", "()Ljava/lang/Object;"));
        unbox(code, returnType);
    }

    // ---- @WrapOperation: each matching call in the method goes through the handler

    private void wrapOperation(MethodNode handler, AnnotationNode wrap) {
        AnnotationNode at = (AnnotationNode) ((List<?>) value(wrap, "at")).get(0);
        String call = (String) value(at, "target"); // Lowner;name(descriptor)
        String owner = call.substring(1, call.indexOf(';'));
        String name = call.substring(call.indexOf(';') + 1, call.indexOf('('));
        String desc = call.substring(call.indexOf('('));
        int applied = 0;
        for (MethodNode method : selectMethods(wrap)) {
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

    /** Code that replaces the call: its receiver and arguments, plus an Operation doing the call, go to the handler. */
    private InsnList wrapCall(MethodNode method, MethodInsnNode call, MethodNode handler) {
        boolean hasReceiver = call.getOpcode() != INVOKESTATIC;
        Type[] args = Type.getArgumentTypes(call.desc);
        InsnList code = new InsnList();
        // Park the call's operands in new locals (the last argument is on top of the stack).
        int[] locals = new int[args.length];
        for (int i = 0; i < args.length; i++) {
            locals[i] = method.maxLocals;
            method.maxLocals += args[i].getSize();
        }
        int receiverLocal = method.maxLocals;
        method.maxLocals += 1;
        for (int i = args.length - 1; i >= 0; i--) {
            code.add(new VarInsnNode(args[i].getOpcode(ISTORE), locals[i]));
        }
        if (hasReceiver) {
            code.add(new VarInsnNode(ASTORE, receiverLocal));
        }
        if ((handler.access & ACC_STATIC) == 0) {
            code.add(new VarInsnNode(ALOAD, 0));
        }
        if (hasReceiver) {
            code.add(new VarInsnNode(ALOAD, receiverLocal));
        }
        for (int i = 0; i < args.length; i++) {
            code.add(new VarInsnNode(args[i].getOpcode(ILOAD), locals[i]));
        }
        // The Operation: a lambda over a new static method that unpacks Object[] and makes the original call.
        String bridgeDesc = "([Ljava/lang/Object;)Ljava/lang/Object;";
        MethodNode bridge = new MethodNode(ACC_PRIVATE | ACC_STATIC | ACC_SYNTHETIC,
                "mixin$wrap$" + handler.name + "$" + wrapCount++, bridgeDesc, null, null);
        InsnList body = bridge.instructions;
        int index = 0;
        if (hasReceiver) {
            body.add(new VarInsnNode(ALOAD, 0));
            body.add(new LdcInsnNode(index++));
            body.add(new InsnNode(AALOAD));
            body.add(new TypeInsnNode(CHECKCAST, call.owner));
        }
        for (Type arg : args) {
            body.add(new VarInsnNode(ALOAD, 0));
            body.add(new LdcInsnNode(index++));
            body.add(new InsnNode(AALOAD));
            unbox(body, arg);
        }
        body.add(new MethodInsnNode(call.getOpcode(), call.owner, call.name, call.desc, call.itf));
        Type returnType = Type.getReturnType(call.desc);
        if (returnType.getSort() == Type.VOID) {
            body.add(new InsnNode(ACONST_NULL));
        } else {
            box(body, returnType);
        }
        body.add(new InsnNode(ARETURN));
        target.methods.add(bridge);
        Handle metafactory = new Handle(H_INVOKESTATIC, "java/lang/invoke/LambdaMetafactory", "metafactory",
                "(Ljava/lang/invoke/MethodHandles$Lookup;Ljava/lang/String;Ljava/lang/invoke/MethodType;"
                        + "Ljava/lang/invoke/MethodType;Ljava/lang/invoke/MethodHandle;Ljava/lang/invoke/MethodType;)"
                        + "Ljava/lang/invoke/CallSite;", false);
        Handle impl = new Handle(H_INVOKESTATIC, target.name, bridge.name, bridgeDesc,
                (target.access & ACC_INTERFACE) != 0);
        code.add(new InvokeDynamicInsnNode("call", "()L" + OPERATION + ";", metafactory,
                Type.getMethodType(bridgeDesc), impl, Type.getMethodType(bridgeDesc)));
        invoke(code, handler);
        return code;
    }

    // ---- helpers

    /** The target's own methods named by the annotation's `method` (a name, or a name with its descriptor). */
    private List<MethodNode> selectMethods(AnnotationNode annotation) {
        List<MethodNode> found = new ArrayList<>();
        for (Object selector : (List<?>) value(annotation, "method")) {
            String s = (String) selector;
            int paren = s.indexOf('(');
            for (MethodNode method : targetMethods) {
                if (paren < 0 ? method.name.equals(s) : (method.name + method.desc).equals(s)) {
                    found.add(method);
                }
            }
        }
        return found;
    }

    private MethodNode findMethod(String name, String desc) {
        return target.methods.stream().filter(m -> m.name.equals(name) && m.desc.equals(desc)).findFirst().orElse(null);
    }

    /** Calls a method that now lives in the target. */
    private void invoke(InsnList code, MethodNode method) {
        boolean isStatic = (method.access & ACC_STATIC) != 0;
        boolean itf = (target.access & ACC_INTERFACE) != 0;
        code.add(new MethodInsnNode(isStatic ? INVOKESTATIC : (itf ? INVOKEINTERFACE : INVOKEVIRTUAL),
                target.name, method.name, method.desc, itf));
    }

    /** Loads up to `count` of the method's arguments, starting at local `first`. */
    private static void loadArguments(InsnList code, String desc, int first, int count) {
        int local = first;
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

    /** Casts an Object on the stack to the type, unboxing primitives. */
    private static void unbox(InsnList code, Type type) {
        if (type.getSort() >= Type.BOOLEAN && type.getSort() <= Type.DOUBLE) {
            String boxed = boxName(type);
            code.add(new TypeInsnNode(CHECKCAST, boxed));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, boxed, type.getClassName() + "Value", "()" + type.getDescriptor()));
        } else if (!type.getInternalName().equals("java/lang/Object")) {
            code.add(new TypeInsnNode(CHECKCAST, type.getInternalName()));
        }
    }

    private static String boxName(Type type) {
        return switch (type.getSort()) {
            case Type.BOOLEAN -> "java/lang/Boolean";
            case Type.CHAR -> "java/lang/Character";
            case Type.BYTE -> "java/lang/Byte";
            case Type.SHORT -> "java/lang/Short";
            case Type.INT -> "java/lang/Integer";
            case Type.FLOAT -> "java/lang/Float";
            case Type.LONG -> "java/lang/Long";
            default -> "java/lang/Double";
        };
    }

    static AnnotationNode annotation(List<AnnotationNode> invisible, List<AnnotationNode> visible, String desc) {
        for (List<AnnotationNode> list : Arrays.asList(invisible, visible)) {
            if (list != null) {
                for (AnnotationNode annotation : list) {
                    if (annotation.desc.equals(desc)) {
                        return annotation;
                    }
                }
            }
        }
        return null;
    }

    static Object value(AnnotationNode annotation, String key) {
        if (annotation.values != null) {
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (annotation.values.get(i).equals(key)) {
                    return annotation.values.get(i + 1);
                }
            }
        }
        return null;
    }

    /** Computes frames from class files read as resources, so no class is loaded while weaving. */
    private final class HierarchyWriter extends ClassWriter {
        HierarchyWriter() {
            super(COMPUTE_FRAMES);
        }

        @Override
        protected String getCommonSuperClass(String a, String b) {
            List<String> supersOfA = new ArrayList<>();
            for (String c = a; c != null; c = header(c).superName) {
                supersOfA.add(c);
            }
            if (isInterface(a) || isInterface(b)) {
                return "java/lang/Object";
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
            InputStream in = from.getResourceAsStream(name + ".class");
            if (in == null) {
                throw new TypeNotPresentException(name, null);
            }
            ClassNode node = new ClassNode();
            new ClassReader(MixinAgent.readAll(in)).accept(node, ClassReader.SKIP_CODE);
            return node;
        }
    }
}

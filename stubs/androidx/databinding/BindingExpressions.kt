/*
 * Part of the data-binding runtime stand-in (see ViewDataBinding): what the code that Android's data-binding
 * compiler writes would do, done at run time. It evaluates a layout's @{...} expressions: variables and
 * property paths (getX()/isX()/x()/a field; a LiveData or ObservableField on the way is read through its value
 * and observed), method calls, literals, resources (@string/x, @string/x(args)), imported types and their
 * constants, ! - + == != < > <= >= && || ?: ?? and listener lambdas `() -> vm.m()` / `(v) -> vm.m(v)` and
 * references `vm::m`. Each value goes to the target's setter for the attribute, as the data-binding
 * compiler's automatic setters do (android:onClick -> setOnClickListener, android:src -> setImage...).
 */
package androidx.databinding

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.IdentityHashMap

class BindingExpressions(private val binding: ViewDataBinding) {
    private class Scope(val names: Map<String, Any?>, val observe: Boolean)
    private class Bound(val target: Any, val attribute: String, val text: String, val node: (Scope) -> Any?)
    private class Lambda(val params: List<String>, val body: (Scope) -> Any?, val scope: Scope)
    private class MethodReference(val receiver: Any?, val name: String)

    private val variables = HashMap<String, Any?>()
    private val imports = HashMap<String, String>()
    private val bound = ArrayList<Bound>()
    private val observed = IdentityHashMap<Any, Any>()
    private val handler = Handler(Looper.getMainLooper())
    private val rebind = Runnable { executePending() }
    private var dirty = false
    private var running = false
    private var seen: MutableSet<Any>? = null

    fun setVariable(name: String, value: Any?) {
        variables[name] = value
        requestRebind()
    }

    fun getVariable(name: String): Any? = variables[name]

    fun importType(alias: String, className: String) {
        imports[alias] = className
    }

    fun bind(target: Any?, attribute: String, text: String, twoWay: Boolean) {
        target ?: return
        bound += Bound(target, attribute, text, Parser(text).parse())
        if (twoWay) listen(target, attribute, text)
        requestRebind()
    }

    fun requestRebind() {
        if (bound.isEmpty() || dirty) return
        dirty = true
        handler.post(rebind)
    }

    fun executePending() {
        if (!dirty || running) return
        handler.removeCallbacks(rebind)
        dirty = false
        running = true
        val now = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        seen = now
        try {
            for (b in bound) {
                val value = try {
                    b.node(Scope(emptyMap(), true))
                } catch (e: RuntimeException) {
                    // An unknown name, method or setter shows up here only when the expression is
                    // evaluated, wrapped with its expression text; the library's data-binding
                    // compiler rejects such expressions when the layout is built.
                    throw IllegalStateException("Binding expression @{${b.text}}: ${e.message}", e)
                }
                set(b.target, b.attribute, value)
            }
            bound.mapNotNull { it.target as? ViewDataBinding }.distinct().forEach { it.executePendingBindings() }
        } finally {
            seen = null
            running = false
        }
        observed.keys.filter { it !in now }.forEach { stop(it) }
    }

    // Observation: a LiveData (only with a lifecycle owner) or an Observable read during an evaluation is
    // listened to until an evaluation no longer reads it.
    private fun unwrap(value: Any?, scope: Scope): Any? {
        if (scope.observe && (value is LiveData<*> || value is Observable)) observe(value)
        return when (value) {
            is LiveData<*> -> value.value
            is ObservableField<*> -> value.get()
            else -> value
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun observe(source: Any) {
        seen?.add(source)
        if (observed.containsKey(source)) return
        if (source is LiveData<*>) {
            val owner = binding.lifecycleOwner ?: return
            val observer = Observer<Any?> { requestRebind() }
            (source as LiveData<Any?>).observe(owner, observer)
            observed[source] = observer
        } else if (source is Observable) {
            val callback = object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) = requestRebind()
            }
            source.addOnPropertyChangedCallback(callback)
            observed[source] = callback
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun stop(source: Any) {
        val listener = observed.remove(source)
        if (source is LiveData<*>) (source as LiveData<Any?>).removeObserver(listener as Observer<Any?>)
        if (source is Observable) source.removeOnPropertyChangedCallback(listener as Observable.OnPropertyChangedCallback)
    }

    // Two-way binding (@={path}): the view's text or checked state is written back to the path's last
    // property (an ObservableField, a MutableLiveData or a setter).
    private fun listen(target: Any, attribute: String, path: String) {
        // Only text on a TextView and checked on a CompoundButton can be two-way here, and any
        // other pair throws. The library's inverse binding adapters also cover other attributes,
        // such as progress on SeekBar and rating on RatingBar.
        when {
            attribute == "text" && target is TextView -> target.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) = writeBack(path, s?.toString())
            })
            attribute == "checked" && target is CompoundButton ->
                target.setOnCheckedChangeListener { _, checked -> writeBack(path, checked) }
            else -> throw IllegalArgumentException("Two-way binding of $attribute on ${target.javaClass.name}")
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun writeBack(path: String, value: Any?) {
        if (running) return
        val names = path.split('.').map { it.trim() }
        var owner: Any? = null
        var current = variables[names[0]]
        for (name in names.drop(1)) {
            owner = unwrap(current, Scope(emptyMap(), false)) ?: return
            current = property(owner, name)
        }
        when {
            current is ObservableField<*> -> (current as ObservableField<Any?>).set(value)
            current is MutableLiveData<*> -> (current as MutableLiveData<Any?>).value = value
            owner == null -> setVariable(names[0], value)
            else -> set(owner, names.last(), value)
        }
    }

    // Members, found by reflection as the data-binding compiler finds them by name.
    private fun property(owner: Any?, name: String): Any? {
        owner ?: return null
        if (owner is Class<*>) {
            owner.fields.firstOrNull { it.name == name }?.let { return it.get(null) }
            return Class.forName(owner.name + "$" + name, false, owner.classLoader)
        }
        if (owner is Map<*, *>) return owner[name]
        val cap = name.replaceFirstChar { it.uppercaseChar() }
        for (getter in listOf("get$cap", "is$cap", name)) {
            owner.javaClass.methods.firstOrNull { it.name == getter && it.parameterTypes.isEmpty() }
                ?.let { return access(it).invoke(owner) }
        }
        owner.javaClass.fields.firstOrNull { it.name == name }?.let { return it.get(owner) }
        throw IllegalArgumentException("No property $name on ${owner.javaClass.name}")
    }

    private fun call(owner: Any?, name: String, args: List<Any?>): Any? {
        owner ?: return null
        val type = owner as? Class<*> ?: owner.javaClass
        for (method in type.methods.filter { it.name == name && it.parameterTypes.size == args.size }) {
            val converted = args.mapIndexed { i, arg -> convert(arg, method.parameterTypes[i]) }
            if (converted.none { it === NO_MATCH }) return access(method).invoke(owner, *converted.toTypedArray())
        }
        throw IllegalArgumentException("No method $name(${args.size} arguments) on ${type.name}")
    }

    private fun set(target: Any, attribute: String, value: Any?) {
        if (attribute == "text" && target is TextView && value !is Int && target.text.toString() == (value ?: "").toString()) return
        val names = SETTERS[attribute] ?: listOf("set" + attribute.replaceFirstChar { it.uppercaseChar() })
        val setters = target.javaClass.methods.filter { it.name in names && it.parameterTypes.size == 1 }
            .sortedWith(compareBy({ names.indexOf(it.name) }, { it.parameterTypes[0].isPrimitive }))
        for (setter in setters) {
            val argument = convert(value, setter.parameterTypes[0])
            if (argument !== NO_MATCH) {
                access(setter).invoke(target, argument)
                return
            }
        }
        throw IllegalArgumentException("No setter for $attribute on ${target.javaClass.name} taking ${value?.javaClass?.name}")
    }

    private fun convert(value: Any?, type: Class<*>): Any? {
        if (type.isPrimitive) {
            return when (type) {
                java.lang.Boolean.TYPE -> value as? Boolean ?: if (value == null) false else NO_MATCH
                java.lang.Character.TYPE -> value as? Char ?: NO_MATCH
                else -> number(value as? Number ?: if (value == null) 0 else return NO_MATCH, type)
            }
        }
        return when {
            value == null || type.isInstance(value) -> value
            (value is Lambda || value is MethodReference) && type.isInterface -> listener(value, type)
            value is Number && Number::class.java.isAssignableFrom(type) -> number(value, type).takeIf { type.isInstance(it) } ?: NO_MATCH
            else -> NO_MATCH
        }
    }

    private fun number(value: Number, type: Class<*>): Any = when (type) {
        java.lang.Long.TYPE, java.lang.Long::class.java -> value.toLong()
        java.lang.Float.TYPE, java.lang.Float::class.java -> value.toFloat()
        java.lang.Double.TYPE, java.lang.Double::class.java -> value.toDouble()
        java.lang.Short.TYPE -> value.toShort()
        java.lang.Byte.TYPE -> value.toByte()
        else -> value.toInt()
    }

    private fun listener(value: Any, type: Class<*>): Any = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        if (method.declaringClass == Any::class.java) {
            return@newProxyInstance when (method.name) {
                "equals" -> proxy === args[0]
                "hashCode" -> System.identityHashCode(proxy)
                else -> "listener for ${type.name}"
            }
        }
        val arguments = args?.toList() ?: emptyList()
        val result = if (value is Lambda) {
            value.body(Scope(value.scope.names + value.params.zip(arguments), false))
        } else {
            value as MethodReference
            val owner = value.receiver as? Class<*> ?: value.receiver?.javaClass
            val size = owner?.methods?.firstOrNull { it.name == value.name }?.parameterTypes?.size ?: 0
            call(value.receiver, value.name, arguments.take(size))
        }
        when {
            method.returnType == java.lang.Boolean.TYPE -> result as? Boolean ?: false
            method.returnType == Void.TYPE -> null
            result == null && method.declaringClass.name.startsWith("kotlin.jvm.functions.") -> Unit
            else -> result
        }
    }

    private fun access(method: Method): Method = method.apply { isAccessible = true }

    private fun type(name: String): Class<*>? {
        var className = imports[name] ?: if (name[0].isUpperCase()) "java.lang.$name" else return null
        while (true) {
            try {
                return Class.forName(className, false, javaClass.classLoader)
            } catch (e: ClassNotFoundException) {
                val dot = className.lastIndexOf('.').takeIf { it > 0 } ?: return null
                className = className.substring(0, dot) + "$" + className.substring(dot + 1)
            }
        }
    }

    private fun resource(reference: String, args: List<Any?>?): Any? {
        val context = binding.root.context
        val (type, name) = reference.substring(1).split('/')
        val (pkg, kind) = if (':' in type) type.split(':') else listOf(context.packageName, type)
        val id = context.resources.getIdentifier(name.replace('.', '_'), kind, pkg)
        require(id != 0) { "No resource $reference" }
        val resources = context.resources
        return when (kind) {
            "string" -> if (args == null) resources.getString(id) else resources.getString(id, *args.toTypedArray())
            "color" -> context.getColor(id)
            "drawable" -> context.getDrawable(id)
            "dimen" -> resources.getDimension(id)
            "integer" -> resources.getInteger(id)
            "bool" -> resources.getBoolean(id)
            else -> id
        }
    }

    private fun truth(value: Any?): Boolean = value == true

    private fun same(a: Any?, b: Any?): Boolean = if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

    private fun arithmetic(op: String, a: Any?, b: Any?): Any? {
        if (op == "+" && (a is CharSequence || b is CharSequence)) return "$a$b"
        require(a is Number && b is Number) { "$a $op $b" }
        val x = a.toDouble()
        val y = b.toDouble()
        val result = when (op) {
            "+" -> x + y
            "-" -> x - y
            "*" -> x * y
            "/" -> if (a is Int && b is Int) (a / b).toDouble() else x / y
            else -> x % y
        }
        return when {
            a is Double || b is Double -> result
            a is Float || b is Float -> result.toFloat()
            a is Long || b is Long -> result.toLong()
            else -> result.toInt()
        }
    }

    private fun compare(op: String, a: Any?, b: Any?): Boolean {
        @Suppress("UNCHECKED_CAST")
        val order = if (a is Number && b is Number) a.toDouble().compareTo(b.toDouble()) else (a as Comparable<Any?>).compareTo(b)
        return when (op) {
            "<" -> order < 0
            ">" -> order > 0
            "<=" -> order <= 0
            else -> order >= 0
        }
    }

    /** Turns an expression into a function of the scope, by recursive descent over its tokens. */
    private inner class Parser(text: String) {
        private val tokens = TOKEN.findAll(text).map { it.value.trim() }.filter { it.isNotEmpty() }.toList()
        private var at = 0

        private fun peek(offset: Int = 0) = tokens.getOrNull(at + offset)
        private fun take(): String = tokens.getOrNull(at++) ?: throw IllegalArgumentException("Unexpected end")
        private fun accept(token: String) = (peek() == token).also { if (it) at++ }
        private fun expect(token: String) = require(take() == token) { "Expected $token" }
        private fun node(f: (Scope) -> Any?) = f

        fun parse(): (Scope) -> Any? = expression().also { require(at == tokens.size) { "Unexpected ${peek()}" } }

        private fun expression(): (Scope) -> Any? {
            lambdaParameters()?.let { params ->
                val body = expression()
                return node { scope -> Lambda(params, body, scope) }
            }
            val condition = nullCoalescing()
            if (!accept("?")) return condition
            val whenTrue = expression()
            expect(":")
            val whenFalse = expression()
            return node { scope -> if (truth(condition(scope))) whenTrue(scope) else whenFalse(scope) }
        }

        private fun lambdaParameters(): List<String>? {
            if (peek(1) == "->") return listOf(take()).also { at++ }
            if (peek() != "(") return null
            val end = tokens.subList(at, tokens.size).indexOf(")") + at
            if (end < at || tokens.getOrNull(end + 1) != "->") return null
            return tokens.subList(at + 1, end).filter { it != "," }.also { at = end + 2 }
        }

        private fun nullCoalescing(): (Scope) -> Any? {
            val left = binary(0)
            if (!accept("??")) return left
            val right = nullCoalescing()
            return node { scope -> left(scope) ?: right(scope) }
        }

        private fun binary(level: Int): (Scope) -> Any? {
            if (level == LEVELS.size) return unary()
            var left = binary(level + 1)
            while (peek() in LEVELS[level]) {
                val op = take()
                val l = left
                val r = binary(level + 1)
                left = when (op) {
                    "||" -> node { scope -> truth(l(scope)) || truth(r(scope)) }
                    "&&" -> node { scope -> truth(l(scope)) && truth(r(scope)) }
                    "==" -> node { scope -> same(l(scope), r(scope)) }
                    "!=" -> node { scope -> !same(l(scope), r(scope)) }
                    "<", ">", "<=", ">=" -> node { scope -> compare(op, l(scope), r(scope)) }
                    else -> node { scope -> arithmetic(op, l(scope), r(scope)) }
                }
            }
            return left
        }

        private fun unary(): (Scope) -> Any? {
            if (accept("!")) return unary().let { operand -> node { scope -> !truth(operand(scope)) } }
            if (accept("-")) return unary().let { operand -> node { scope -> arithmetic("-", 0, operand(scope)) } }
            var result = primary()
            while (true) {
                val owner = result
                result = when {
                    accept("::") -> take().let { name -> node { scope -> MethodReference(owner(scope), name) } }
                    !accept(".") -> return result
                    peek(1) == "(" -> take().let { name ->
                        val args = arguments()
                        node { scope -> unwrap(call(owner(scope), name, args.map { it(scope) }), scope) }
                    }
                    else -> take().let { name -> node { scope -> unwrap(property(owner(scope), name), scope) } }
                }
            }
        }

        private fun arguments(): List<(Scope) -> Any?> {
            expect("(")
            val args = ArrayList<(Scope) -> Any?>()
            while (!accept(")")) {
                args += expression()
                accept(",")
            }
            return args
        }

        private fun primary(): (Scope) -> Any? {
            val token = take()
            val first = token[0]
            return when {
                token == "(" -> expression().also { expect(")") }
                token == "null" || token == "true" || token == "false" -> token.toBooleanStrictOrNull().let { v -> node { v } }
                first == '"' || first == '\'' || first == '`' -> token.substring(1, token.length - 1).let { v -> node { v } }
                first.isDigit() -> number(token).let { v -> node { v } }
                first == '@' -> (if (peek() == "(") arguments() else null).let { args ->
                    node { scope -> resource(token, args?.map { it(scope) }) }
                }
                else -> node { scope ->
                    when {
                        token in scope.names -> scope.names[token]
                        token in variables -> unwrap(variables[token], scope)
                        token == "context" -> binding.root.context
                        else -> type(token) ?: throw IllegalArgumentException("Unknown name $token")
                    }
                }
            }
        }

        private fun number(token: String): Any = when (token.last().lowercaseChar()) {
            'f' -> token.dropLast(1).toFloat()
            'd' -> token.dropLast(1).toDouble()
            'l' -> token.dropLast(1).toLong()
            else -> if ('.' in token) token.toDouble() else token.toInt()
        }
    }

    private companion object {
        val NO_MATCH = Any()
        val TOKEN = Regex(
            """\s*(\d+(?:\.\d+)?[fFdDlL]?|"(?:[^"\\]|\\.)*"|'(?:[^'\\]|\\.)*'|`[^`]*`|@[\w:]+/[\w.]+|""" +
                """[A-Za-z_$][\w$]*|->|::|\?\?|==|!=|<=|>=|&&|\|\||[-+*/%!<>?:.,()\[\]])"""
        )
        /**
         * Only these binary levels, with unary ! and - below them, are parsed. The library's
         * expression language also has bitwise and shift operators, unary + and ~, instanceof,
         * casts and [] indexing, which this grammar does not evaluate as the library would.
         */
        val LEVELS = listOf(setOf("||"), setOf("&&"), setOf("==", "!="), setOf("<", ">", "<=", ">="), setOf("+", "-"), setOf("*", "/", "%"))
        val SETTERS = mapOf(
            "onClick" to listOf("setOnClickListener"),
            "onLongClick" to listOf("setOnLongClickListener"),
            "src" to listOf("setImageDrawable", "setImageResource", "setImageBitmap"),
            "background" to listOf("setBackground", "setBackgroundColor"),
        )
    }
}

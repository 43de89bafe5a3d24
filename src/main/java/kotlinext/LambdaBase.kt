package kotlinext

/**
 * Base of the app's function classes (the kind-switch lambdas): it only records how many
 * arguments the function takes.
 */
abstract class LambdaBase(val arity: Int)

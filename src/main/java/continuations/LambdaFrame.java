/*
 * Suspend-lambda frame that adds an arity to CoroutineFrame, so it can act as a Kotlin function
 * object with a fixed number of parameters.
 */
package continuations;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class LambdaFrame extends CoroutineFrame implements FunctionBase<Object> {
    public final int arity;

    public LambdaFrame(int arity, Continuation<Object> continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override // runtime.FunctionBase
    public final int getArity() {
        return this.arity;
    }

    @Override // java.lang.Object
    public final String toString() {
        // With no completion this is the lambda object itself rather than a running call, so it is
        // rendered as a lambda.
        if (getCompletion() == null) {
            String rendered = Reflection.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(this)");
            return rendered;
        }
        return super.toString();
    }
}

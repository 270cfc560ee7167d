package lanvomex.callbacks;

import function.BinaryFunction;

public interface TripleHandler<D, E, V> extends ResultHandler<V>, BinaryFunction<D, E, V> {
    void execute();
}

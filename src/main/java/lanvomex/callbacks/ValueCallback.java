package lanvomex.callbacks;

import result.ResultSource;

public interface ValueCallback<R> extends ResultListener<R>, ResultSource<R> {
}

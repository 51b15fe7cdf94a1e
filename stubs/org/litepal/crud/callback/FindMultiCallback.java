// Stand-in for LitePal 3.x: receives the rows of an asynchronous find on the main thread.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}

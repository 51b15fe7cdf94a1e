// Stand-in for LitePal 3.x: a query built from where(...) and order(...), run asynchronously.
package org.litepal;

import org.litepal.crud.DataHandler;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;
import java.util.concurrent.Callable;

public class FluentQuery {
    private String[] conditions;
    private String orderBy;

    FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
        final String[] where = conditions;
        final String order = orderBy;
        return new FindMultiExecutor<>(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return DataHandler.find(modelClass, where, order);
            }
        });
    }
}

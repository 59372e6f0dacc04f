/*
 * Producer whose invoke returns the data of the data store fetched from the holder at call time.
 */
package unnamed;

public final class DataInvoker implements Producer{

    public final WorkDataStoreHolder dataSource;

    public DataInvoker(WorkDataStoreHolder dataSource){
        this.dataSource = dataSource;
    }

    @Override
    public final Object invoke() {
        return dataSource.getDataStore().getData();
    }
}

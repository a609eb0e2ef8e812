/*
 * Reads stocktake detail rows for a bill from the local database and folds their used, unused and
 * unchecked quantities into totals for the parent row they belong to. Each per-field sum is its
 * own single-value Observable built from an in-memory child list. updateQuantity zips these sums
 * to write the parent totals and save the children, while getIsExceptionObservable compares them
 * with the parent's SumQTY to produce one status code. The query steps catch DbException and
 * return null, and the filter after each one drops that null, so a failed read completes without
 * emitting instead of signalling an error.
 */
package com.seldetia.application.function.tempstorage.markused._dao;

import com.seldetia.application.bean.local.TempStoreStocktakeChild;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class DetailAdjustDao {

    /**
     * 通过Pid获取TempStoreStocktakeChild表数据
     *
     */
    public static Observable<List<TempStoreStocktakeChild>> findStocktakeChildListFromDb(int billType, int pid) {
        // The query runs inside map when the stream is subscribed, not when this method is called,
        // so building the Observable touches no database.
        return Observable.just(pid)
                .map(new Function<Integer, List<TempStoreStocktakeChild>>() {
                    @Override
                    public List<TempStoreStocktakeChild> apply(Integer integer) {
                        DbManager db = ZDB.getDbManager();
                        try {
                            return db.selector(TempStoreStocktakeChild.class)
                                    .where(WhereBuilder.b("Pid", "=", integer).and("BillType", "=", billType)).findAll();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // After a DbException this null is removed by the filter below, and
                        // subscribers see a plain completion with no list.
                        return null;
                    }
                })
                .filter(new Predicate<List<TempStoreStocktakeChild>>() {
                    @Override
                    public boolean test(List<TempStoreStocktakeChild> tempStoreStocktakeChildren) {
                        return tempStoreStocktakeChildren != null;
                    }
                })
                .compose(new TransformerThreadIO2Main<List<TempStoreStocktakeChild>>());

    }

    /**
     * Package-private variant that returns every detail row of one stocktake and bill type ordered
     * by InDate, applying only subscribeOn(io) and leaving the observing thread to the caller.
     * autoAdjustQuantity caches and repeats this stream, and this InDate order is the order in
     * which that method hands out quantities.
     */
    static Observable<List<TempStoreStocktakeChild>> findChildListByBillTypeAndStockId(int billType, int stocktakeId) {
        return Observable.just(stocktakeId)
                .map(new Function<Integer, List<TempStoreStocktakeChild>>() {
                    @Override
                    public List<TempStoreStocktakeChild> apply(Integer integer) {
                        DbManager db = ZDB.getDbManager();
                        try {
                            return db.selector(TempStoreStocktakeChild.class)
                                    .where(WhereBuilder.b("TempStoreStocktakeId", "=", integer).and("BillType", "=", billType)).orderBy("InDate").findAll();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .filter(new Predicate<List<TempStoreStocktakeChild>>() {
                    @Override
                    public boolean test(List<TempStoreStocktakeChild> tempStoreStocktakeChildren) {
                        return tempStoreStocktakeChildren != null;
                    }
                })
                .subscribeOn(Schedulers.io());

    }


    /**
     * 从一组的{@link TempStoreStocktakeChild}中取出指定id 父id的{@link TempStoreStocktakeChild}
     *
     * @param listObservable 一组对象
     * @param pid            用于判断的父Id
     */
    public static Observable<List<TempStoreStocktakeChild>> findChildListByPid(Observable<List<TempStoreStocktakeChild>> listObservable,
                                                                               int pid) {
        // Splits each emitted list into single children, keeps those whose Pid equals pid, and
        // gathers the survivors into one list. toList waits for the source to complete, so several
        // source lists merge into one result, and it emits an empty list when nothing matches.
        return listObservable.flatMap(new Function<List<TempStoreStocktakeChild>, ObservableSource<TempStoreStocktakeChild>>() {
            @Override
            public ObservableSource<TempStoreStocktakeChild> apply(List<TempStoreStocktakeChild> tempStoreStocktakeChildren) {
                return Observable.fromIterable(tempStoreStocktakeChildren);
            }
        })
                .filter(new Predicate<TempStoreStocktakeChild>() {
                    @Override
                    public boolean test(TempStoreStocktakeChild tempStoreStocktakeChild) {
                        return tempStoreStocktakeChild.Pid == pid;
                    }
                })
                .toList()
                .toObservable();
    }



    /**
     * Sums UsedQuantity over the given children; for quantities 2, 0 and 3 it emits 5. A reduce
     * with no seed yields nothing for an empty list, so the Observable then completes without a
     * value.
     */
    public static Observable<Integer> getUsedObservable(int billType, List<TempStoreStocktakeChild> tempStoreStocktakeChildren) {
        return Observable.fromIterable(tempStoreStocktakeChildren)
                .flatMap(new Function<TempStoreStocktakeChild, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(TempStoreStocktakeChild tempStoreStocktakeChild) {
                        // Wrapping each value in just() inside flatMap emits exactly one Integer
                        // per child, in list order.
                        return Observable.just(tempStoreStocktakeChild.UsedQuantity);
                    }
                })
                .reduce(new BiFunction<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer, Integer integer2) {
                        return integer + integer2;
                    }
                })
                .toObservable()
                .compose(new TransformerThreadIO2Main<Integer>());
    }

    /**
     * Same shape as getUsedObservable but sums UnUsedQuantity, and it also emits nothing for an
     * empty list.
     */
    public static Observable<Integer> getUnUsedObservable(int billType, List<TempStoreStocktakeChild> tempStoreStocktakeChildren) {
        return Observable.fromIterable(tempStoreStocktakeChildren)
                .flatMap(new Function<TempStoreStocktakeChild, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(TempStoreStocktakeChild tempStoreStocktakeChild) {
                        return Observable.just(tempStoreStocktakeChild.UnUsedQuantity);
                    }
                })
                .reduce(new BiFunction<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer, Integer integer2) {
                        return integer + integer2;
                    }
                })
                .toObservable()
                .compose(new TransformerThreadIO2Main<Integer>());

    }

    /**
     * Same shape again for NoCheckQuantity; updateQuantity and getIsExceptionObservable both rely
     * on it emitting exactly one value for a non-empty list.
     */
    public static Observable<Integer> getNoCheckObservable(int billType, List<TempStoreStocktakeChild> tempStoreStocktakeChildren) {
        return Observable.fromIterable(tempStoreStocktakeChildren)
                .flatMap(new Function<TempStoreStocktakeChild, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(TempStoreStocktakeChild tempStoreStocktakeChild) {
                        return Observable.just(tempStoreStocktakeChild.NoCheckQuantity);
                    }
                })
                .reduce(new BiFunction<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer, Integer integer2) {
                        return integer + integer2;
                    }
                })
                .toObservable()
                .compose(new TransformerThreadIO2Main<Integer>());

    }

    /**
     * Recomputes the parent's three totals from the children, sets HaveSaveChilded to 1, then
     * saves the children and the parent in one zip step, emitting true on success and false if
     * either write throws. Because zip needs one value from each side, an empty child list makes
     * every sum emit nothing, so no write happens and the stream completes empty.
     */
    public static Observable<Boolean> updateQuantity(final int billType, final TempStoreStocktakeParent parent, final List<TempStoreStocktakeChild> tempStoreStocktakeChildren) {
        // The zip below is subscribed only after this stream finishes, so NoCheckQuantity is set
        // before the parent row is written.
        Observable<Integer> noCheckObservable = getNoCheckObservable(billType, tempStoreStocktakeChildren)
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        // Mutates the caller's parent in place, so the new total stays on the
                        // object even when the later save fails.
                        parent.NoCheckQuantity = integer;
                    }
                });

        Observable<Boolean> observable = getUsedObservable(billType, tempStoreStocktakeChildren)
                .delaySubscription(noCheckObservable)
                .zipWith(getUnUsedObservable(billType, tempStoreStocktakeChildren), new BiFunction<Integer, Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer integer, Integer integer2) {
                        parent.TotalUsedQuantity = integer;
                        parent.TotalUnUsedQuantity = integer2;
                        parent.HaveSaveChilded = 1;

                        DbManager db = ZDB.getDbManager();

                        try {
                            // Children are written before the parent, so if the parent update
                            // throws, the children are already stored and the stream still emits
                            // false.
                            db.saveOrUpdate(tempStoreStocktakeChildren);
                            // Only these four columns are updated, so other parent fields changed
                            // in memory are not persisted by this call.
                            db.update(parent, "NoCheckQuantity", "TotalUsedQuantity", "TotalUnUsedQuantity", "HaveSaveChilded");
                            return true;
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });

        return observable.compose(new TransformerThreadIO2Main<Boolean>());


    }


    /**
     * 判断是否出现异常，返回异常的Code (0:无异常 1:明细已标记数量超出 2:明细未标记数量超出 3:明细合计小于指定数量 4:明细已超过指定数量)
     *
     * @param billType                 对应的单据类型
     * @param parent                   需要判断的父对象
     * @param tempStoreStocktakeChilds 需要判断的子对象列表
     * @return 异常的Code
     */
    public static Observable<Integer> getIsExceptionObservable(int billType, final TempStoreStocktakeParent parent, final List<TempStoreStocktakeChild> tempStoreStocktakeChilds) {
        // Caching computes the used sum once, even though both totalObservable and
        // usedErrorObservable subscribe to it.
        Observable<Integer> usedObservable = getUsedObservable(billType, tempStoreStocktakeChilds).cache();

        // Unused and unchecked quantities are added into one figure that feeds both code 2 and the
        // grand total; it is cached for the same reason as the used sum.
        Observable<Integer> unUsedAndNoCheckObservable = getUnUsedObservable(billType, tempStoreStocktakeChilds)
                .zipWith(getNoCheckObservable(billType, tempStoreStocktakeChilds), new BiFunction<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer, Integer integer2) {
                        return integer + integer2;
                    }
                }).cache();

        Observable<Integer> totalObservable = usedObservable.zipWith(unUsedAndNoCheckObservable, new BiFunction<Integer, Integer, Integer>() {
            @Override
            public Integer apply(Integer integer, Integer integer2) {
                return integer + integer2;
            }
        });

        Observable<Integer> usedErrorObservable = usedObservable
                .zipWith(Observable.just(parent.SumQTY), new BiFunction<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer, Integer integer2) {
                        // Code 1 is chosen only when the used sum is strictly above SumQTY; with
                        // used 7 and SumQTY 5 this yields 1, and with used 5 it yields 0.
                        if (integer > integer2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
        Observable<Integer> unUsedAndNoCheckErrorObservable = unUsedAndNoCheckObservable
                .zipWith(Observable.just(parent.SumQTY), new BiFunction<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer, Integer integer2) {
                        if (integer > integer2) {
                            return 2;
                        } else {
                            return 0;
                        }
                    }
                });

        // The total is used plus unused plus unchecked. Above SumQTY gives 4, below gives 3, and
        // equal gives 0; with SumQTY 10 and sums 3 + 4 + 2 = 9, the result is 3.
        Observable<Integer> totalObservable1 = totalObservable
                .zipWith(Observable.just(parent.SumQTY), new BiFunction<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer, Integer integer2) {
                        if (integer > integer2) {
                            return 4;
                        } else if (integer < integer2) {
                            return 3;
                        }
                        return 0;
                    }
                });


        // The two zips keep the largest code, so when several checks fail the higher number wins.
        // With used 12, the other sums 0 and SumQTY 10, the codes are 1, 0 and 4, and the result
        // is 4. An empty child list emits no code at all.
        Observable<Integer> result = usedErrorObservable.zipWith(unUsedAndNoCheckErrorObservable, new BiFunction<Integer, Integer, Integer>() {
            @Override
            public Integer apply(Integer integer, Integer integer2) {
                if (integer > integer2) {
                    return integer;
                } else {
                    return integer2;
                }
            }
        }).zipWith(totalObservable1, new BiFunction<Integer, Integer, Integer>() {
            @Override
            public Integer apply(Integer integer, Integer integer2) {
                if (integer > integer2) {
                    return integer;
                } else {
                    return integer2;
                }
            }
        });

        return result.compose(new TransformerThreadIO2Main<Integer>());
    }


}

/*
 * Declares the hero banner cache operations. insert and deleteAll are suspending calls that take a
 * Continuation, while getAll returns an untyped ArrayList directly to its caller.
 */
package app.database.dao;

import com.network.eight.database.entity.HeroBannerCacheEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface HeroBannerCacheDao {
    Object deleteAll(@NotNull Continuation<? super Unit> continuation);

    ArrayList getAll();

    Object insert(@NotNull List<HeroBannerCacheEntity> list, @NotNull Continuation<? super Unit> continuation);
}

/*
 * Records playback progress for one entry of the shared audio list as a coroutine body that never
 * suspends. The caller passes the service, the list index, the progress value and a completion
 * flag. create copies these into a fresh instance, and invoke runs that instance's invokeSuspend
 * once. invokeSuspend looks up the song id at audioIndex in the directory-type table. Only if a
 * row exists is it updated and the pair of song id and progress posted to the shared option event,
 * so observers only see progress that was stored.
 */
package com.network.eight.services;

import app.core.DeviceInfo;
import app.core.Logger2;
import app.core.SingleLiveEvent;

import com.network.eight.database.EightDatabase;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.network.eight.services.SongPlayerService$updateAudioProgressData$1", f = "SongPlayerService.kt", l = {}, m = "invokeSuspend")
public final class AudioProgressUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    // audioIndex must be a valid position in DeviceInfo's audio list when invokeSuspend runs,
    // because every read below indexes that list directly.
    public final int audioIndex;
    public final boolean isCompleted;
    public final int progress;
    public final SongPlayerService songPlayerService;

    public AudioProgressUpdater(SongPlayerService songPlayerService, int audioIndex, int progress, boolean isCompleted, Continuation<? super AudioProgressUpdater> continuation) {
        super(2,(Continuation) continuation);
        this.songPlayerService=songPlayerService;
        this.audioIndex=audioIndex;
        this.progress=progress;
        this.isCompleted=isCompleted;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> continuation) {
        int progress = this.progress;
        boolean isCompleted = this.isCompleted;
        return (Continuation<Unit>) (Continuation) new AudioProgressUpdater(songPlayerService, audioIndex, progress, isCompleted, (Continuation<? super AudioProgressUpdater>) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AudioProgressUpdater) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @NotNull
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the result passed in carries a failure; otherwise the Unit passed by invoke
        // is ignored.
        ResultKt.throwOnFailure(result);
        if (((EightDatabase) songPlayerService.database.getValue()).getDirectoryTypeDao().exists(DeviceInfo.INSTANCE.getAudioList().get(audioIndex).getSongId())) {
            ((EightDatabase) songPlayerService.database.getValue()).getDirectoryTypeDao().updateProgress(DeviceInfo.INSTANCE.getAudioList().get(audioIndex).getSongId(), progress, isCompleted);
            SingleLiveEvent mutableFlow = DeviceInfo.INSTANCE.getOptionFlow();
            mutableFlow.postValue(new Pair<>(DeviceInfo.INSTANCE.getAudioList().get(audioIndex).getSongId(), new Integer(progress)));
            Logger2.log(String.valueOf(DeviceInfo.INSTANCE.getAudioList().get(audioIndex)), "AudioProgress");
        } else {
            // A song with no stored row is only logged: nothing is inserted and no event is
            // posted.
            Logger2.log("Episode Does Not Exist", "Audio Progress Update");
        }
        return Unit.INSTANCE;
    }
}

package com.bellanix.cookbook.workManager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import logging.AppLogger

class UploadWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * WorkManager gives this worker only a context and parameters, so the shared repository is
     * reached here through the database. The work ends when the uploads have run.
     */
    override suspend fun doWork(): Result {
        val dao = RecipeRoomDb.getDatabase(applicationContext).recipeDao()
        val repository = RecipeRepository.getInstance(dao)
        val uploaded = repository.backupOnlyLocalFiles()
        AppLogger.d("backupOnlyLocalFiles: %s", uploaded)
        return Result.success()
    }
}

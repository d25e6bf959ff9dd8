package com.bellanix.cookbook.workManager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger

class UploadWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    /**
     * WorkManager gives this worker only a context and parameters, so the repository is built here
     * from the database.
     */
    override fun doWork(): Result {
        val dao = RecipeRoomDb.getDatabase(applicationContext).recipeDao()
        val repository = RecipeRepository(dao)
        CoroutineScope(Dispatchers.IO).launch {
            val successfully = repository.backupOnlyLocalFiles()
            AppLogger.d("adasdasdsads %s", successfully)
        }
        return Result.success()
    }
}

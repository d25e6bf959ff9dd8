package groupmapping

import androidx.arch.core.util.Function
import app.cookbook.data.RecipeGroup
import app.cookbook.data.RecipeGroupDb
import com.bellanix.cookbook.db.RecipeRepository

/**
 * Maps the stored groups to models, in their order, and keeps the repository's group list (which
 * addGroup numbers new groups from) in step with them.
 */
class RepositoryGroupMapper(
    private val repository: RecipeRepository
) : Function<List<RecipeGroupDb>, List<RecipeGroup>> {

    override fun apply(input: List<RecipeGroupDb>): List<RecipeGroup> = repository.mapGroups(input)
}

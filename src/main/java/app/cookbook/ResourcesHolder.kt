/*
 * Keeps a context's Resources so that users don't need the Context itself.
 */
package app.cookbook

import android.content.Context
import android.content.res.Resources

class ResourcesHolder(ctx: Context) {
    val resources: Resources = ctx.resources
}

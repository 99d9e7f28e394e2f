/*
 * One suspending call for the institutional page menus, whose Result may itself be null.
 */
package app.live.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.model.institutionalpage.InstitutionalPageGroupMenu

interface InstitutionalPageRepository {
    suspend fun getInstitutionalPageMenus(): Result<List<InstitutionalPageGroupMenu>>?
}

package br.com.velrerix.domain.usecase.profile

import br.com.velrerix.common.model.Result
import document.ProfileDocument
import paging.PagedList
import app.live.repository.ProfileDataSource
import session.SessionManager

class GetMemberDocumentsUseCase(private val repository: ProfileDataSource) {

    /**
     * Fetch the member documents from source to get the updated information.
     */
    suspend fun fetchMemberDocuments(): Result<PagedList<ProfileDocument>> {
        val memberResourceUri =
            requireNotNull(SessionManager.getInstance().user?.memberResourceUri)
        // The id is the last path segment, e.g. "/member/42/" gives 42; a non-numeric segment
        // throws NumberFormatException.
        val memberId = memberResourceUri.trimEnd('/').substringAfterLast("/").toInt()
        return repository.getMemberDocuments(memberId)
    }
}

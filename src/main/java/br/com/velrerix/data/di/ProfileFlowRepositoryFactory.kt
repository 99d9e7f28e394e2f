/*
 * Builds ProfileFlowRepositoryImpl on a remote source over MemberDocumentService. Flow responses
 * go through nested mappers, from flow to step to checkbox, warning, args and relationship. Member
 * documents use three mappers: a single-item mapper, a paged one for lists, and a submit mapper
 * for requests.
 */
package br.com.velrerix.data.di

import paging.PagedListMapper
import paging.ResponseMapper
import br.com.velrerix.data.data_sources.profile.ProfileFlowRemoteDataSourceImpl
import br.com.velrerix.data.network.service.MemberDocumentService
import br.com.velrerix.data.repository.ProfileFlowRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
import mapper.ObjectMapper
import profile.mapping.ProfileDocumentMapper
import profile.mapping.ProfileFlowMapper
import profile.mapping.ProfileMemberDocumentMapper
import profile.mapping.ProfileMemberFileMapper
import profile.mapping.ProfileStepArgMapper
import profile.mapping.ProfileStepCheckboxMapper
import profile.mapping.ProfileStepMapper
import profile.mapping.ProfileStepRelationshipMapper
import profile.mapping.ProfileStepWarningMapper

object ProfileFlowRepositoryFactory {

    /**
     * Only MemberDocumentService is taken from the scope, and every mapper is constructed here on
     * each run. ListMapper wraps the flow, step and argument levels, while ObjectMapper wraps the
     * checkbox, warning and relationship mappers. The paged document mapper holds its own
     * ProfileDocumentMapper instance, separate from documentMapper.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        val dataSource = ProfileFlowRemoteDataSourceImpl(service = scope.get<MemberDocumentService>())
        val documentMapper = ProfileDocumentMapper()
        val userDocumentsMapper = ProfileMemberDocumentMapper(profileMemberFileSubmitToRequestMapper = ProfileMemberFileMapper())
        val listDocumentMapper = PagedListMapper(ResponseMapper(), ListMapper(ProfileDocumentMapper()))
        val flowMapper = ListMapper(
            ProfileFlowMapper(
                profileStepResponseToEntityMapper = ListMapper(
                    ProfileStepMapper(
                        profileStepCheckboxResponseToEntityMapper = ObjectMapper(ProfileStepCheckboxMapper()),
                        profileStepWarningResponseToEntityMapper = ObjectMapper(ProfileStepWarningMapper()),
                        profileStepArgsResponseToEntityMapper = ListMapper(ProfileStepArgMapper()),
                        profileStepRelationshipResponseToEntityMapper = ObjectMapper(ProfileStepRelationshipMapper()),
                    )
                )
            )
        )

        ProfileFlowRepositoryImpl(
            profileFlowRemoteDataSource = dataSource,
            profileFlowResponseToEntityListMapper = flowMapper,
            profileMemberDocumentSubmitToRequestMapper = userDocumentsMapper,
            profileMemberDocumentResponseToEntityMapper = documentMapper,
            profileMemberDocumentResponseToEntityPagedListMapper = listDocumentMapper,
        )
    }
}

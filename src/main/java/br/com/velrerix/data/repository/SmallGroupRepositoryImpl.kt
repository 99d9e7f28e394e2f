package br.com.velrerix.data.repository

import app.live.repository.SmallGroupRepository
import br.com.velrerix.data.network.service.SmallGroupService
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import br.com.velrerix.domain.model.smallgroup.SmallGroupContentOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mapper.Mapper
import paging.PagedList
import paging.PagedListMapper
import paging.ResponseMapper

class SmallGroupRepositoryImpl(private val service: SmallGroupService) : SmallGroupRepository {
    private val mapper = PagedListMapper(ResponseMapper(), object : Mapper<List<SmallGroup>?, List<SmallGroup>> {
        override fun map(input: List<SmallGroup>?) = input.orEmpty()
    })

    override fun getSmallGroups(page: Int, pageSize: Int, contentOf: SmallGroupContentOf?): Flow<PagedList<SmallGroup>> = flow {
        emit(mapper.map(service.getSmallGroups(page, pageSize, contentOf?.value)))
    }
}

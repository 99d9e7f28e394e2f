package br.com.velrerix.data.data_sources.dallatix

import br.com.velrerix.data.network.service.DallatixService

/** The preach calls of [DallatixService], as the repository makes them. */
interface DallatixRemoteDataSource : DallatixService

class DallatixRemoteDataSourceImpl(service: DallatixService) : DallatixRemoteDataSource, DallatixService by service

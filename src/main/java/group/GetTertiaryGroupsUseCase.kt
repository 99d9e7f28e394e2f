package group

/** The church list use case under the name the use-case module registers it by. */
typealias GetTertiaryGroupsUseCase = usecase.ListTertiaryGroupUseCase

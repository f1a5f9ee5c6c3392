package ru.solterio.ralravia.json

/** The sections' item under the release's other package name. */
typealias SportMainDataJson = json.NewsMainDataJson

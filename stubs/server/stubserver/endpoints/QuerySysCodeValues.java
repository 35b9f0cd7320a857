package stubserver.endpoints;

/** querySysCodeValues: the codes of a dictionary key (codeId, e.g. MAINT06 maintenance items), as getDictionaryByKey. */
public class QuerySysCodeValues extends GetDictionaryByKey {
}

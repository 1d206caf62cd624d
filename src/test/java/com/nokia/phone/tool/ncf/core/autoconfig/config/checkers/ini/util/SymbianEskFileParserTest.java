/*
 * Checks that updateIfNeeded on a temporary .esk file returns false when the section is present
 * but holds no entry with the given identifier.
 */
package com.nokia.phone.tool.ncf.core.autoconfig.config.checkers.ini.util;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SymbianEskFileParserTest {

    @Test
    public void anIdentifierMissingFromTheSectionIsNotUpdated() throws Exception {
        File file = File.createTempFile("emulator", ".esk");
        Files.write(file.toPath(), "[section]\nother 1\n".getBytes());
        assertFalse(new SymbianEskFileParser().updateIfNeeded(file, "[section]", "missing", "2"));
    }
}

/*
 * Feeds small XML strings to XmlParserUtil and checks the NDContent it builds. It returns null for
 * malformed input or an unknown root element, keeps the toll-free phone and fax in separate
 * fields, and matches an office's responsible id to a person id as text.
 */
package com.veltera.networkdirectory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veltera.networkdirectory.model.NDContent;
import com.veltera.networkdirectory.model.generated.CustomerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlParserUtilTest {

    @Test
    public void aBrokenOrForeignDocumentGivesNoContent() {
        // The port element is never closed, so the document is malformed, and the result is null
        // rather than an exception.
        assertNull(new XmlParserUtil().convertXmlToObjects("<data><ports><port><name>Oslo</ports></data>"));
        // Well-formed, but the root is export instead of data, so the result is also null.
        assertNull(new XmlParserUtil().convertXmlToObjects("<export/>"));
    }

    @Test
    public void tollFreePhoneAndFaxAreKeptApart() {
        NDContent content = new XmlParserUtil().convertXmlToObjects("<data><customerServices><customerService>"
                + "<customerServiceId>1</customerServiceId><tollFreePhone>800 1</tollFreePhone><tollFreeFax>800 2</tollFreeFax>"
                + "</customerService></customerServices></data>");
        CustomerService customerService = content.getCustomerServiceList().get(0);
        assertEquals("800 1", customerService.getTollFreePhone());
        // Each toll-free field holds its own value, so neither overwrites the other.
        assertEquals("800 2", customerService.getTollFreeFax());
    }

    @Test
    public void anOverallResponsibleIdMatchesThePersonId() {
        NDContent content = new XmlParserUtil().convertXmlToObjects("<data>"
                + "<offices><office><officeId>5</officeId><overalresponsibleId>AB12</overalresponsibleId></office></offices>"
                + "<persons><person><personId>CD34</personId></person><person><personId>AB12</personId></person></persons></data>");
        // The ids are not numeric, and the match is the second person, so taking the first person
        // would not pass this check.
        assertEquals(content.getPersonList().get(1).getId(), content.getOfficeList().get(0).getOveralresponsibleId());
    }
}
